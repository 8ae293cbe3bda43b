/*
 * Holds static data for the game: a policy link that the About screen opens, the help text that
 * the menu loads into its scroll panel, and four tables of three-int rows.
 */
package com.dortavex.killrobber;

public final class GameText {

    public static String privacyPolicyUrl = "http://policy.example/privacypolicy.html";
    public static String helpText = "Set the target by taping on enemies or you can also use arrow keys to set the target.Press 5 Key or Touch on fire button to shoot enemies.";
    /**
     * Each row has three ints, and in every row shown the third value is 1 or 2. The four tables
     * have 12, 11, 12 and 11 rows.
     */
    public static int[][] spawnPoints1 = {
        {137,189,2},{188,225,2},{231,205,2},{161,249,2},{231,206,1},
        {120,274,2},{77,216,2},{72,220,2},{138,179,1},{77,159,1},
        {67,157,1},{43,165,1},
    };
    public static int[][] spawnPoints2 = {
        {13,280,2},{38,280,2},{59,281,2},{84,104,2},{184,311,2},
        {20,200,1},{41,200,1},{215,250,2},{200,160,1},{65,200,1},
        {119,105,2},
    };
    public static int[][] spawnPoints3 = {
        {100,300,2},{92,145,1},{80,215,2},{115,142,1},{110,226,2},
        {14,295,2},{65,300,2},{213,87,2},{140,235,2},{152,296,2},
        {216,302,2},{155,225,2},
    };
    public static int[][] spawnPoints4 = {
        {15,73,2},{45,73,2},{30,190,2},{15,310,2},{147,238,1},
        {173,142,1},{117,70,2},{6,208,1},{205,185,1},{154,296,2},
        {220,310,2},
    };
}
