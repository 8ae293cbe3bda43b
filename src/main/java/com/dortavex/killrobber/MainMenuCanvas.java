/*
 * Draws and drives the main menu and its sub-screens under an ad banner: a column of image
 * buttons, scrolling help text, a five-row high-score table and an About page with a policy link.
 * Key presses go to keyPressed, which moves selectedIndex or currentState, passes the key to the
 * ad manager and repaints. Taps and drags on the menu and its sub-screens are turned into those
 * same key codes. paint draws whichever screen currentState names. Help and About first enter
 * state 7, where a full-screen ad is shown until applyPendingState moves on to the stored
 * returnState. Sound and rating choices persist through SettingsStore.
 */
package com.dortavex.killrobber;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdListener;
import smapps.AdManager;

import unnamed.RatingAlert;

public final class MainMenuCanvas extends Canvas implements CommandListener, AdListener {

    private Font smallFont = Font.getFont(
            Font.FACE_SYSTEM,
            Font.STYLE_PLAIN,
            Font.SIZE_SMALL);
    /**
     * Public and static. paint reads it to decide whether the on-screen back button is drawn.
     */
    public static boolean showTouchButtons = false;
    /**
     * Slot order matches selectedIndex in keyPressed: 0 starts the game, 1 help, 2 opens a share
     * link, 3 toggles sound, 4 about, 5 exit. updateSoundIcon fills slot 3 from the two sound
     * images.
     */
    private Image[] menuImages = new Image[6];
    private Image selectedButton, unselectedButton;
    private Image splashImage;
    private Image privacyPolicyImage;
    private Image privacyPolicySelImage;
    public static Image overlayImage;
    private static Image backButtonImage;
    /**
     * Top y of the first button, set in the constructor so the list is centred between the banner
     * and the bottom bar.
     */
    private int menuY = 0;
    private int canvasWidth, canvasHeight, menuSpacing = 5;
    private AdManager adManager;
    private int topHeight, bottomHeight;
    private ScrollTextPanel scrollPanel;
    private boolean privacyPolicySelected = false;
    private int selectedIndex = 0;
    /**
     * State to enter once state 7 ends, or -1 when none is pending.
     */
    private int returnState = -1;
    /**
     * Starts at 1, the menu.
     */
    private int currentState = 1;
    /**
     * Five parallel slots of names, texts and scores, filled with placeholders by resetHighScores.
     */
    private String[] highScoreNames = new String[5];
    private String[] highScoreTexts = new String[5];
    private long[] highScores = new long[5];
    private int buttonWidth = 0;
    /**
     * Recomputed by paintAbout on each frame and read by pointerPressed for its hit test, so a tap
     * before About is first painted tests against 0.
     */
    private int privacyPolicyY = 0;
    private Command backCommand;
    private Image soundOnImage;
    private Image soundOffImage;
    /**
     * y where the current touch began. pointerDragged compares against it, and it is not updated
     * during a drag.
     */
    private int pointerY = 0;
    private int dragCounter = 0;

    public MainMenuCanvas() {
        // Set before reading the size, so the layout below is computed for the full-screen area.
        setFullScreenMode(true);

        canvasWidth = getWidth();
        canvasHeight = getHeight();
        adManager = AdManager.getInstance(KillTheRobberMidlet.midlet, canvasWidth, canvasHeight, this, this, KillTheRobberMidlet.isRFWP);
        scrollPanel = new ScrollTextPanel();
        adManager.setTextColor(0xffffff);
        // When isNokiaAsha501() is true, a BACK command replaces both the exit slot and the
        // on-screen back button.
        if(KillTheRobberMidlet.isNokiaAsha501()){
            backCommand = new Command("BACK",Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }
        // Button backgrounds are 10 percent of the height and icons 9 percent. Example: a 320-high
        // screen gives 32 and 28.
        int iHeight = ImageUtil.getPercentageInt(canvasHeight, 10);
        int height = ImageUtil.getPercentageInt(canvasHeight, 9);
        try {
            if(KillTheRobberMidlet.isNokiaAsha501()){
                // A five-slot array has no index 5, so the exit image is neither loaded nor
                // listed.
                menuImages = new Image[5];
            } 
            menuImages[0] = Image.createImage("/res/menu/play.png");
            menuImages[1] = Image.createImage("/res/menu/Help.png");
            menuImages[2] = Image.createImage("/res/menu/Disclamer.png");
            soundOnImage = Image.createImage("/res/menu/soundOn.png");
            soundOffImage = Image.createImage("/res/menu/soundOff.png");
            menuImages[4] = Image.createImage("/res/menu/About.png");
            if(!KillTheRobberMidlet.isNokiaAsha501()){
                menuImages[5] = Image.createImage("/res/menu/Exit.png");
            }
            selectedButton = Image.createImage("/res/menu/slct.png");
            splashImage = Image.createImage("/res/splash/Splash.png");
            // Backgrounds are 80 percent of the width and icons 65 percent. Both are drawn
            // centred, so each icon sits inside its button.
            selectedButton = ImageUtil.scaleImage(selectedButton, ImageUtil.getPercentageInt(canvasWidth, 80), iHeight);
            unselectedButton = Image.createImage("/res/menu/unslct.png");
            backButtonImage = Image.createImage("/res/game/back.png");
            unselectedButton = ImageUtil.scaleImage(unselectedButton, ImageUtil.getPercentageInt(canvasWidth, 80), iHeight);
            overlayImage = createOverlayImage();
            // Taken after scaling, since getMenuItemAt tests taps against the drawn size.
            buttonWidth = selectedButton.getWidth();
            privacyPolicyImage = Image.createImage("/res/menu/privacyPolicy.png");
            privacyPolicySelImage = Image.createImage("/res/menu/privacyPolicy_sel.png");
            soundOnImage = ImageUtil.scaleImage(soundOnImage, ImageUtil.getPercentageInt(canvasWidth, 65), height);
            soundOffImage = ImageUtil.scaleImage(soundOffImage, ImageUtil.getPercentageInt(canvasWidth, 65), height);
            // Slot 3 must hold an image before the scaling loop, or scaleImage would get null. The
            // call after the loop puts the stored sound image back into slot 3 in place of the
            // rescaled copy.
            updateSoundIcon();
            for (int i = 0; i < menuImages.length; i++) {
                menuImages[i] = ImageUtil.scaleImage(menuImages[i], ImageUtil.getPercentageInt(canvasWidth, 65), height);
              
            }
            updateSoundIcon();
        } catch (Exception e) {
        
        }

        // The banner and bottom bar heights frame the area that the menu list and the scroll panel
        // use.
        topHeight = adManager.getBannerHeight();
        bottomHeight = adManager.getBottomBarHeight();
        menuSpacing = ImageUtil.getPercentageInt(canvasHeight, 2);
        int panelY = topHeight + 6;
        int panelAreaHeight = canvasHeight - (topHeight + bottomHeight);
        scrollPanel.setBounds(ImageUtil.getPercentageInt(canvasWidth, 96), panelAreaHeight - 10, ImageUtil.getPercentageInt(canvasWidth, 2), panelY);
        // Example: a 320-high screen with a 50 banner and a 30 bottom bar has an area of 240,
        // spacing 6 and a list of (32 + 6) * 6 = 228, so menuY = (240 - 228) / 2 + 50 = 56. A list
        // taller than the area starts right under the banner.
        int menuHeight = (iHeight + menuSpacing) * menuImages.length;
        if (panelAreaHeight > menuHeight) {
            menuY = (panelAreaHeight - menuHeight) / 2;
            menuY += topHeight;
        } else {
            menuY = topHeight;
        }
        resetHighScores();
    }

    private void resetHighScores() {
        for (int i = 0; i < 5; i++) {
            highScoreNames[i] = "***";
            highScoreTexts[i] = "***";
            highScores[i] = 0;
        }
    }

    private void updateSoundIcon() {
        // Any value other than Off, in any case and including an empty one, shows the sound-on
        // icon.
        if (SettingsStore.get("SOUND").equalsIgnoreCase("Off")) {
            menuImages[3] = soundOffImage;
        } else {
            menuImages[3] = soundOnImage;
        }
    }

    @Override
    protected final void paint(Graphics g) {
        adManager.update(this);
        // Marks the menu as the canvas painted last. The callback applyPendingState and the BACK
        // command act here only while this is 1.
        KillTheRobberMidlet.callBackJuggar=1;
        g.setColor(0xfff6);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (overlayImage != null) {

            g.drawImage(overlayImage, canvasWidth / 2, canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        // States are 1 menu, 2 help, 3 rules, 4 high scores and 5 about. State 7 sits in between
        // and moves on to returnState through applyPendingState.
        if (currentState == 1) {
           
             // On the menu the splash is tinted by the overlay again before the buttons are drawn
             // over it.
             g.drawImage(splashImage, canvasWidth / 2, canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            if (overlayImage != null) {

                g.drawImage(overlayImage, canvasWidth / 2, canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            }
            paintMenu(g);
        } else if (currentState == 2) {
            paintHelp(g);
            g.setClip(0, 0, canvasWidth, canvasHeight);
        } else if (currentState == 3) {
            paintRules(g);
            g.setClip(0, 0, canvasWidth, canvasHeight);
        } else if (currentState == 4) {
            paintHighScores(g);

        } else if (currentState == 5) {
            paintAbout(g);
            g.setClip(0, 0, canvasWidth, canvasHeight);
        } else if (currentState == 7) {
            // When the ad manager draws no ad, the pending state is applied during this same
            // paint, so Help or About opens without an ad being shown.
            adManager.setFullScreen(true);
            boolean isDrawAdvertisement = adManager.drawFullScreenAd(g);
            if (!isDrawAdvertisement) {
                applyPendingState(AdManager.AD_CLOSED);
            }
        }
        // Every state except 7 shows the banner at the top-left.
        if (currentState != 7) {
            adManager.setFullScreen(false);
            adManager.drawBanner(g, 0, 0);
        }
        // The back button is drawn only on sub-screens, only while showTouchButtons is set, and
        // never when isNokiaAsha501() is true, since the BACK command serves there.
        if (currentState != 1 && currentState != 7) {
            if (MainMenuCanvas.showTouchButtons && !KillTheRobberMidlet.isNokiaAsha501()) {
                g.drawImage(backButtonImage, canvasWidth, canvasHeight, Graphics.RIGHT | Graphics.BOTTOM);
            }
        }
    }

    /**
     * Stacks the buttons from menuY, each step the scaled button height plus menuSpacing. The
     * selected background marks selectedIndex, and each icon is drawn over its background.
     */
    private void paintMenu(Graphics g) {

        int menuImageY = menuY;

        for (int i = 0; i < menuImages.length; i++) {
            if (i == selectedIndex) {
                g.drawImage(selectedButton, canvasWidth / 2, menuImageY, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawImage(unselectedButton, canvasWidth / 2, menuImageY, Graphics.TOP | Graphics.HCENTER);
            }
            g.drawImage(menuImages[i], canvasWidth / 2, menuImageY, Graphics.TOP | Graphics.HCENTER);


            // getMenuItemAt walks the same step, so taps line up with what is drawn.
            menuImageY += selectedButton.getHeight() + menuSpacing;

        }

      
    }

    /**
     * Every pixel gets the same partly transparent colour, so drawing this image tints whatever
     * lies beneath it across the whole screen.
     */
    private Image createOverlayImage() {
        int pixels[] = new int[canvasWidth * canvasHeight];
        int i = pixels.length;
        while (i-- != 0) {
            pixels[i] = 0x550000ff;
        }
        return Image.createRGBImage(pixels, canvasWidth, canvasHeight, true);
    }

    /**
     * Help and rules both paint the scroll panel. Which text shows depends on the setScrollText
     * call made before entering the state.
     */
    private void paintHelp(Graphics g) {

        scrollPanel.paint(g);

    }

    private void paintRules(Graphics g) {

        scrollPanel.paint(g);


    }

    /**
     * Centres four text lines, each a font height plus 5 apart, with the policy image below them
     * when it loaded. Without the image the block starts lower.
     */
    private void paintAbout(Graphics g) {
        g.setColor(0xffffff);
        if (privacyPolicyImage != null) {
            int imgHeight = privacyPolicyImage.getHeight() + (smallFont.getHeight() * 2);
            // Example: height 320, image 30, font 14 gives 160 - 58 = 102. Lines sit at 102, 121,
            // 140 and 159, and the image at 178.
            int startY = canvasHeight / 2 - imgHeight;
            g.drawString(unnamed.AppInfo.appName,
                    canvasWidth / 2,
                    startY,
                    Graphics.TOP | Graphics.HCENTER);
            g.drawString(unnamed.AppInfo.appVersion,
                    canvasWidth / 2,
                    startY + smallFont.getHeight() + 5,
                    Graphics.TOP | Graphics.HCENTER);
            g.drawString("Developed By",
                    canvasWidth / 2,
                    startY + (2 * (smallFont.getHeight() + 5)),
                    Graphics.TOP | Graphics.HCENTER);

            g.drawString(unnamed.AppInfo.developerName,
                    canvasWidth / 2,
                    startY + (3 * (smallFont.getHeight() + 5)),
                    Graphics.TOP | Graphics.HCENTER);
             // Saved for pointerPressed, which tests taps against this same rectangle.
             privacyPolicyY= startY + (4 * (smallFont.getHeight() + 5));
          
            // The highlighted image marks the link while up or down keys have it selected.
            if (privacyPolicySelected) {
                g.drawImage(privacyPolicySelImage, canvasWidth / 2,
                        startY + (4 * (smallFont.getHeight() + 5)),
                        Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawImage(privacyPolicyImage, canvasWidth / 2,
                        startY + (4 * (smallFont.getHeight() + 5)),
                        Graphics.TOP | Graphics.HCENTER);
            }
        } else {
            int startY = canvasHeight / 2 - (smallFont.getHeight() * 2);
            g.drawString(unnamed.AppInfo.appName,
                    canvasWidth / 2,
                    startY,
                    Graphics.TOP | Graphics.HCENTER);

            g.drawString(unnamed.AppInfo.appVersion,
                    canvasWidth / 2,
                    startY + (smallFont.getHeight() + 5),
                    Graphics.TOP | Graphics.HCENTER);
            g.drawString("Developed By",
                    canvasWidth / 2,
                    startY + (2 * (smallFont.getHeight() + 5)),
                    Graphics.TOP | Graphics.HCENTER);
            g.drawString(unnamed.AppInfo.developerName,
                    canvasWidth / 2,
                    startY + (3 * (smallFont.getHeight() + 5)),
                    Graphics.TOP | Graphics.HCENTER);

        }


    }

    /**
     * Draws a header row, then five rows with names on the left and scores right-aligned, starting
     * 10 pixels below the banner.
     */
    private void paintHighScores(Graphics g) {
        int startY = topHeight + 10;
       
        g.setFont(smallFont);
        g.setColor(0xffffff);
        g.drawString("Name", 5, startY, 0);
        g.drawString("Score", canvasWidth - 5, startY, Graphics.RIGHT | Graphics.TOP);
        startY += smallFont.getHeight() + 10;
     
        for (int i = 0; i < highScoreNames.length; i++) {
            String tName = highScoreNames[i];
            // Names of 15 or more characters are cut to 12 plus an ellipsis, so ABCDEFGHIJKLMNO
            // shows as ABCDEFGHIJKL...
            if (highScoreNames[i].length() >= 15) {
                tName = highScoreNames[i].substring(0, 12).concat("...");
            }
            String tText = highScoreTexts[i];
            if (highScoreTexts[i].length() >= 15) {
                tText = highScoreNames[i].substring(0, 12).concat("...");
            }
            g.drawString(tName, 5, startY, 0);
            g.drawString(highScores[i] + "", canvasWidth - 5, startY, Graphics.RIGHT | Graphics.TOP);

            startY += smallFont.getHeight() + menuSpacing;

        }

      
    }

    /**
     * Takes raw key codes: -5 select, -2 down, -1 up and -7 right soft key. pointerPressed and
     * pointerDragged send these same codes, so touch and keys share this logic.
     */
    protected final void keyPressed(int keycode) {
        switch (keycode) {
            case -5: // select / fire
                // Menu items respond to select only while adManager.getSelectedAd() returns -1.
                if (currentState == 1 && adManager.getSelectedAd() == -1) {
                    if (selectedIndex == 0) { //Start Game
                        
                        // Hands control to the midlet to show the game canvas and leaves the menu
                        // state as it is.
                        KillTheRobberMidlet.midlet.callGameCanvas();
                    } else if (selectedIndex == 1) { //Help
                        // Help and About do not switch at once. They go through state 7 with
                        // returnState set, and applyPendingState finishes the switch.
                        scrollPanel.setScrollText(GameText.helpText, "!");
                        returnState = 2;
                        currentState = 7;
                    } else if (selectedIndex == 2) {//Share
                        KillTheRobberMidlet.midlet.iOpenUrl("https://www.facebook.com/sharer/sharer.php?u=http://ms.java.apps.opera.com/en_us/catalog.php?vendor_id=YOUR_VENDOR_ID");
                    } else if (selectedIndex == 3) {   //Sound
                        // An empty value becomes Off, since an unset sound counts as on. A stored
                        // value other than On or Off is left unchanged, though the icon is
                        // refreshed.
                        String sValue = SettingsStore.get("SOUND");
                        if (sValue.length() == 0) {
                            SettingsStore.set("SOUND", "Off");
                        } else {
                            if (sValue.equalsIgnoreCase("Off")) {
                                SettingsStore.set("SOUND", "On");
                            } else if (sValue.equalsIgnoreCase("On")) {
                                SettingsStore.set("SOUND", "Off");
                            }
                        }
                        updateSoundIcon();
                    } else if (selectedIndex == 4) {  //About
                        // About always opens with the policy link unselected.
                        privacyPolicySelected = false;
                        returnState = 5;
                        currentState = 7;
                    } else if (selectedIndex == 5) {  //Exit
                        rateOrExit();
                    }
                } else if (currentState == 5) {
                    if (privacyPolicySelected) {
                        KillTheRobberMidlet.midlet.iOpenUrl(GameText.privacyPolicyUrl);
                    }
                }
                break;
            case -2: // down
                if (currentState == 1) {



                    // At the last item the index stays put and the ad manager gets
                    // setSelection(false, true) in place of (false, false).
                    if (selectedIndex < menuImages.length - 1) {
                        selectedIndex++;
                        adManager.setSelection(false, false);
                    } else {
                        adManager.setSelection(false, true);
                    }

                } else if (currentState == 2 || currentState == 3) {
                    scrollPanel.scrollDown();
                    adManager.setSelection(false, true);
                } else if (currentState == 4) {
                    adManager.setSelection(false, true);
                } else if (currentState == 5) {
                    // In About, up and down both toggle the link selection. Leaving the link sends
                    // the ad manager the bottom flag here and the top flag for up.
                    if (privacyPolicySelected) {
                        privacyPolicySelected = false;
                        adManager.setSelection(false, true);
                    } else {
                        privacyPolicySelected = true;
                        adManager.setSelection(false, false);
                    }
                }
                break;
            case -1: // up
                if (currentState == 1) {
                    // At the first item the index stays put and the ad manager gets
                    // setSelection(true, false).
                    if (selectedIndex > 0) {
                        selectedIndex--;
                        adManager.setSelection(false, false);
                    } else {
                        adManager.setSelection(true, false);
                    }
                } else if (currentState == 2 || currentState == 3) {
                    scrollPanel.scrollUp();
                    adManager.setSelection(true, false);
                } else if (currentState == 4) {
                    adManager.setSelection(true, false);
                } else if (currentState == 5) {
                    if (privacyPolicySelected) {
                        privacyPolicySelected = false;
                        adManager.setSelection(true, false);
                    } else {
                        privacyPolicySelected = true;
                        adManager.setSelection(false, false);
                    }
                }
                break;
            case -7: // right soft key, back
                // Back from any sub-screen, including state 7, returns straight to the menu and
                // keeps selectedIndex.
                if (currentState != 1) {
                    currentState = 1;
                }
                break;
        }
        // Every key, handled or not, is also passed to the ad manager before the repaint.
        adManager.handleKey(keycode);
        repaint();
    }

    private static void showRatePrompt() {
        new RatingAlert(KillTheRobberMidlet.midlet, unnamed.AppInfo.appName).show();
    }

    /**
     * Exits at once if the user has rated. Otherwise the RatedTime counter decides: the first exit
     * stores 1 and shows the prompt. Each later exit adds 1 and prompts only when the old count is
     * a multiple of 3. Example: 1 and 2 exit, 3 prompts and becomes 4. A prompt leaves the app
     * running.
     */
    private void rateOrExit() {
        String rated = SettingsStore.get("Rated");

        if (rated.equalsIgnoreCase("Yes")) {
            KillTheRobberMidlet.midlet.midpStop();
        } else {
            String rateTime = SettingsStore.get("RatedTime");
            if (rateTime.length() == 0) {
                SettingsStore.set("RatedTime", "1");
                showRatePrompt();
            } else {
                try {
                    // A stored value that is not a number throws here. It is caught below, so
                    // nothing is saved and the app neither prompts nor exits.
                    int rt = Integer.parseInt(rateTime);

                    if (rt % 3 == 0) {
                        rt += 1;
                        SettingsStore.set("RatedTime", rt + "");
                        showRatePrompt();
                    } else {
                        rt += 1;
                        SettingsStore.set("RatedTime", rt + "");
                        KillTheRobberMidlet.midlet.midpStop();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    protected final void pointerPressed(int x, int y) {
        pointerY = y;
        dragCounter = 0;
        if (currentState == 1) {
            // On the menu a tap selects the item under it, and a tap on the item already selected
            // also activates it, so two taps open an item.
            int menuitemIndex = getMenuItemAt(x, y);
            if (menuitemIndex != -1) {
                adManager.setSelection(false, false);
                if (selectedIndex == menuitemIndex) {
                    // selectedIndex already equals menuitemIndex here, so the activated item is
                    // the one tapped.
                    keyPressed(-5);
                }
                selectedIndex = menuitemIndex;
            }
            repaint();
        } else {
            // Off the menu, the bottom-right rectangle the size of backButtonImage acts as back
            // whether or not it is drawn. That tap is not passed to the ad manager.
            if (x > canvasWidth - backButtonImage.getWidth() && y > canvasHeight - backButtonImage.getHeight()) {
                System.out.println(" Touch On Back Button ");
                keyPressed(-7);
                repaint();
                return;
            }
        }
        // In About, a tap strictly inside the policy image's rectangle opens the link. It uses
        // privacyPolicyY from the last paintAbout, and the tap still reaches the ad manager.
        if (currentState == 5 && privacyPolicyImage != null) {
            if (x > (canvasWidth / 2) - (privacyPolicyImage.getWidth() / 2)
                    && x < (canvasWidth / 2) + (privacyPolicyImage.getWidth() / 2)
                    && y > privacyPolicyY
                    && y < privacyPolicyY + privacyPolicyImage.getHeight()) {
                        KillTheRobberMidlet.midlet.iOpenUrl(GameText.privacyPolicyUrl);
            }
        }
        // Every tap that misses the back button also reaches the ad manager.
        adManager.handlePointer(x, y);
    }

    /**
     * Sends one up or down key every fourth drag event since the press. The direction comes from
     * the press point, not the previous event, so a long drag keeps scrolling one way. Example:
     * dragging upward fires up at events 4, 8 and 12.
     */
    protected final void pointerDragged(int x, int y) {
        dragCounter++;
        if (dragCounter % 4 == 0) {
            if (pointerY > y) {
                keyPressed(-1);
            } else {
                keyPressed(-2);
            }
        }
    }

    /**
     * Walks the rows that paintMenu draws and returns the first index whose band holds the point,
     * or -1. Points on a band's edge miss, and any exception, such as a null image, also gives -1.
     */
    private int getMenuItemAt(int x, int y) {

        try {
            int menuImageY = menuY;
           
           for (byte i = 0; i < menuImages.length; i++) {
               if (x > (canvasWidth / 2) - buttonWidth
                    && x < (canvasWidth / 2) + buttonWidth
                    && y > menuImageY
                    && y < menuImageY + selectedButton.getHeight()) {
                return i;
            }
               menuImageY += selectedButton.getHeight() + menuSpacing;
          
        }
           
        } catch (Exception e) {
        }
        return -1;
    }

    // Advertisement callback
    public final void applyPendingState(int adEvent) {
        System.out.println("Call advertisementsCallBack MainCanvas");
        if (KillTheRobberMidlet.callBackJuggar == 2) {
            KillTheRobberMidlet.midlet.gameCanvas.applyPendingState(adEvent);
            return;
        }
        
        currentState = returnState;
        returnState = -1;
        repaint();
    }

    public final void requestRepaint() {
        this.repaint();
    }

    /**
     * Acts only on the BACK command and only while the menu was the canvas painted last. On the
     * menu it runs the rate-or-exit flow; on any other screen it acts as the right soft key.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand && KillTheRobberMidlet.callBackJuggar == 1) {
            if (currentState == 1) {
                rateOrExit();
            } else {
                keyPressed(-7);
            }

        }

    }
}
