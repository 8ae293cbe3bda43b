package com.dortavex.killrobber;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Settings kept on the phone: each key is a record store of its own whose first record holds the
 * value, so a value survives a restart of the MIDlet.
 */
public final class SettingsStore {

    /**
     * Answers "" for a key never set, or when the store cannot be read.
     */
    public static String get(String key) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(key, false);
            if (store.getNumRecords() > 0) {
                return new String(store.getRecord(1), "UTF-8");
            }
        } catch (RecordStoreNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(store);
        }
        return "";
    }

    public static void set(String key, String value) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(key, true);
            byte[] data = value.getBytes("UTF-8");
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(store);
        }
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }
}
