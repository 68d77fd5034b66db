/*
 * Builds one fixed level layout as a 20 by 120 array of ints, filled by direct index assignments,
 * and publishes it through the public grid field in a single step at the end of the constructor.
 * Each row is a fresh int[120], which Java zero-fills, so only nonzero cells are written and every
 * cell not listed reads as 0. Every value written is even, so the one-bit shift named on the class
 * loses nothing: a stored 14 becomes 7 and a stored 78 becomes 39 when shifted right by one. Each
 * construction allocates its own arrays, so instances share nothing.
 */
package unnamed;

/**
 * Level 26's grid, 20 rows by 120 columns. Each value is stored shifted left by 26 % 5 = 1, which
 * the loader undoes.
 */
public final class TileMap2 {
    /** The base tiles; cells that are not set hold 0. */
    public int[][] grid;

    /** Builds level 26's grid. */
    public TileMap2() {
        // The outer array has exactly 20 slots, and each index from 0 to 19 is assigned below. A
        // row left unassigned would stay null and fail on first access. Adding a twenty-first row
        // needs this size changed as well.
        int[][] rows = new int[20][];
        // Rows 0 and 1 are allocated but never written, so both stay entirely 0.
        rows[0] = new int[120];
        rows[1] = new int[120];

        // Row 2 holds only two cells, at columns 77 and 78. Their stored 30 and 32 map to 15 and
        // 16 after the one-bit shift.
        rows[2] = new int[120];
        rows[2][77] = 30;
        rows[2][78] = 32;

        // Column indices run from 0 to 119. Writing column 120 or above in any row throws
        // ArrayIndexOutOfBoundsException while the constructor runs, so no partial grid ever
        // reaches the field.
        rows[3] = new int[120];
        rows[3][24] = 34;
        rows[3][25] = 32;
        rows[3][46] = 8;
        rows[3][47] = 14;
        rows[3][73] = 12;
        rows[3][74] = 8;
        rows[3][75] = 8;

        // Column 46 is skipped in row 4, so that cell stays 0 between the set cells at columns 45
        // and 47.
        rows[4] = new int[120];
        rows[4][45] = 14;
        rows[4][47] = 14;
        rows[4][48] = 6;

        // Row 5's cell at column 116 is separated from its previous cell at column 70 by
        // forty-five zero cells, columns 71 to 115.
        rows[5] = new int[120];
        rows[5][16] = 4;
        rows[5][17] = 14;
        rows[5][18] = 4;
        rows[5][43] = 14;
        rows[5][44] = 6;
        rows[5][45] = 14;
        rows[5][47] = 14;
        rows[5][48] = 14;
        rows[5][49] = 14;
        rows[5][54] = 30;
        rows[5][55] = 32;
        rows[5][68] = 8;
        rows[5][69] = 8;
        rows[5][70] = 2;
        rows[5][116] = 32;

        // Row 6 leaves columns 39, 40, 47 and 48 at 0 inside its run from column 37 to column 50.
        rows[6] = new int[120];
        rows[6][14] = 4;
        rows[6][15] = 8;
        rows[6][16] = 4;
        rows[6][17] = 4;
        rows[6][18] = 4;
        rows[6][19] = 12;
        rows[6][20] = 2;
        rows[6][37] = 14;
        rows[6][38] = 4;
        rows[6][41] = 2;
        rows[6][42] = 2;
        rows[6][43] = 6;
        rows[6][44] = 4;
        rows[6][45] = 4;
        rows[6][46] = 6;
        rows[6][49] = 14;
        rows[6][50] = 6;
        rows[6][115] = 34;

        // Row 7 holds 46 at column 20, which shifts down to 23. No odd value is stored anywhere in
        // the grid, and an odd value would lose its low bit when shifted back.
        rows[7] = new int[120];
        rows[7][13] = 4;
        rows[7][14] = 4;
        rows[7][16] = 4;
        rows[7][19] = 32;
        rows[7][20] = 46;
        rows[7][21] = 6;
        rows[7][42] = 4;
        rows[7][43] = 4;
        rows[7][44] = 4;
        rows[7][50] = 14;
        rows[7][51] = 14;
        rows[7][62] = 12;
        rows[7][63] = 12;
        rows[7][64] = 2;
        rows[7][65] = 2;
        rows[7][66] = 14;
        rows[7][79] = 14;
        rows[7][80] = 6;
        rows[7][81] = 12;
        rows[7][82] = 12;
        rows[7][83] = 2;

        // Row 8 column 48 holds 24, giving 12 after the shift. Its neighbours at columns 47 and 49
        // are left at 0.
        rows[8] = new int[120];
        rows[8][12] = 6;
        rows[8][13] = 4;
        rows[8][14] = 4;
        rows[8][15] = 6;
        rows[8][21] = 4;
        rows[8][22] = 14;
        rows[8][34] = 12;
        rows[8][35] = 2;
        rows[8][48] = 24;
        rows[8][51] = 14;
        rows[8][52] = 2;
        rows[8][53] = 14;
        rows[8][70] = 12;
        rows[8][71] = 12;
        rows[8][72] = 2;
        rows[8][78] = 2;
        rows[8][79] = 2;
        rows[8][82] = 6;
        rows[8][83] = 2;
        rows[8][84] = 2;

        // Row 9 ends at column 118, so column 119 stays 0.
        rows[9] = new int[120];
        rows[9][12] = 4;
        rows[9][13] = 4;
        rows[9][14] = 4;
        rows[9][19] = 6;
        rows[9][20] = 4;
        rows[9][21] = 4;
        rows[9][22] = 4;
        rows[9][32] = 4;
        rows[9][33] = 4;
        rows[9][34] = 12;
        rows[9][35] = 12;
        rows[9][36] = 14;
        rows[9][37] = 12;
        rows[9][69] = 6;
        rows[9][70] = 14;
        rows[9][72] = 14;
        rows[9][73] = 14;
        rows[9][75] = 4;
        rows[9][76] = 4;
        rows[9][77] = 14;
        rows[9][78] = 14;
        rows[9][93] = 12;
        rows[9][94] = 12;
        rows[9][101] = 30;
        rows[9][102] = 32;
        rows[9][116] = 8;
        rows[9][117] = 2;
        rows[9][118] = 6;

        // Row 10 starts with a single 32 at column 8, which is 16 after the shift, before its run
        // that begins at column 11.
        rows[10] = new int[120];
        rows[10][8] = 32;
        rows[10][11] = 4;
        rows[10][12] = 4;
        rows[10][13] = 4;
        rows[10][17] = 4;
        rows[10][18] = 4;
        rows[10][30] = 12;
        rows[10][32] = 4;
        rows[10][33] = 4;
        rows[10][34] = 4;
        rows[10][35] = 12;
        rows[10][36] = 12;
        rows[10][37] = 12;
        rows[10][38] = 12;
        rows[10][68] = 14;
        rows[10][69] = 14;
        rows[10][73] = 14;
        rows[10][74] = 6;
        rows[10][75] = 14;
        rows[10][81] = 30;
        rows[10][85] = 4;
        rows[10][86] = 14;
        rows[10][92] = 14;
        rows[10][93] = 14;
        rows[10][94] = 14;
        rows[10][95] = 14;
        rows[10][96] = 2;
        rows[10][110] = 14;
        rows[10][111] = 12;
        rows[10][112] = 2;

        // Row 11 column 36 holds 16, which gives 8 after the shift.
        rows[11] = new int[120];
        rows[11][10] = 14;
        rows[11][11] = 4;
        rows[11][12] = 4;
        rows[11][29] = 4;
        rows[11][30] = 12;
        rows[11][31] = 6;
        rows[11][32] = 4;
        rows[11][36] = 16;
        rows[11][37] = 12;
        rows[11][38] = 12;
        rows[11][41] = 2;
        rows[11][67] = 14;
        rows[11][74] = 14;
        rows[11][75] = 14;
        rows[11][86] = 14;
        rows[11][87] = 2;
        rows[11][90] = 14;
        rows[11][91] = 6;
        rows[11][92] = 14;
        rows[11][95] = 14;
        rows[11][96] = 14;
        rows[11][104] = 8;
        rows[11][105] = 8;
        rows[11][106] = 12;
        rows[11][107] = 4;

        // Row 12 leaves column 40 at 0 between columns 39 and 41, and column 91 at 0 between
        // columns 90 and 92.
        rows[12] = new int[120];
        rows[12][27] = 12;
        rows[12][28] = 14;
        rows[12][29] = 12;
        rows[12][30] = 12;
        rows[12][36] = 12;
        rows[12][37] = 12;
        rows[12][38] = 12;
        rows[12][39] = 6;
        rows[12][41] = 12;
        rows[12][42] = 12;
        rows[12][43] = 2;
        rows[12][65] = 12;
        rows[12][66] = 2;
        rows[12][75] = 14;
        rows[12][76] = 14;
        rows[12][87] = 14;
        rows[12][88] = 2;
        rows[12][89] = 2;
        rows[12][90] = 14;
        rows[12][92] = 6;
        rows[12][96] = 14;
        rows[12][97] = 6;
        rows[12][98] = 12;
        rows[12][99] = 2;

        // Row 13 column 91 holds 58, which shifts to 29. The row also runs to the last column,
        // 119.
        rows[13] = new int[120];
        rows[13][6] = 12;
        rows[13][7] = 2;
        rows[13][26] = 10;
        rows[13][27] = 10;
        rows[13][28] = 10;
        rows[13][29] = 10;
        rows[13][35] = 6;
        rows[13][36] = 12;
        rows[13][38] = 12;
        rows[13][39] = 12;
        rows[13][40] = 6;
        rows[13][41] = 12;
        rows[13][42] = 12;
        rows[13][43] = 12;
        rows[13][47] = 4;
        rows[13][48] = 12;
        rows[13][64] = 14;
        rows[13][65] = 14;
        rows[13][74] = 6;
        rows[13][77] = 2;
        rows[13][78] = 2;
        rows[13][90] = 14;
        rows[13][91] = 58;
        rows[13][98] = 14;
        rows[13][99] = 14;
        rows[13][100] = 14;
        rows[13][115] = 10;
        rows[13][116] = 10;
        rows[13][117] = 10;
        rows[13][118] = 2;
        rows[13][119] = 2;

        // Row 14 fills every column from 113 to 119 with 10, which becomes 5 after the shift.
        rows[14] = new int[120];
        rows[14][30] = 14;
        rows[14][31] = 14;
        rows[14][32] = 8;
        rows[14][33] = 8;
        rows[14][34] = 6;
        rows[14][35] = 12;
        rows[14][51] = 2;
        rows[14][52] = 2;
        rows[14][63] = 2;
        rows[14][73] = 14;
        rows[14][78] = 14;
        rows[14][79] = 6;
        rows[14][91] = 14;
        rows[14][113] = 10;
        rows[14][114] = 10;
        rows[14][115] = 10;
        rows[14][116] = 10;
        rows[14][117] = 10;
        rows[14][118] = 10;
        rows[14][119] = 10;

        // Row 15 starts at column 21 and ends at column 80. Every column outside that span is 0.
        rows[15] = new int[120];
        rows[15][21] = 10;
        rows[15][37] = 34;
        rows[15][38] = 32;
        rows[15][53] = 6;
        rows[15][54] = 2;
        rows[15][62] = 14;
        rows[15][63] = 14;
        rows[15][70] = 4;
        rows[15][71] = 4;
        rows[15][73] = 14;
        rows[15][74] = 14;
        rows[15][80] = 14;

        // Row 16 column 74 holds 56, which shifts to 28. Column 22 is left at 0 between the 10s at
        // columns 21 and 23.
        rows[16] = new int[120];
        rows[16][0] = 12;
        rows[16][1] = 12;
        rows[16][2] = 2;
        rows[16][3] = 14;
        rows[16][16] = 4;
        rows[16][17] = 4;
        rows[16][21] = 10;
        rows[16][23] = 10;
        rows[16][24] = 2;
        rows[16][25] = 2;
        rows[16][46] = 2;
        rows[16][47] = 8;
        rows[16][48] = 2;
        rows[16][49] = 2;
        rows[16][54] = 2;
        rows[16][56] = 2;
        rows[16][66] = 4;
        rows[16][67] = 4;
        rows[16][74] = 56;
        rows[16][75] = 14;
        rows[16][79] = 6;
        rows[16][80] = 14;
        rows[16][114] = 30;
        rows[16][115] = 32;

        // Row 17 also leaves column 22 at 0 between the 10s at columns 21 and 23.
        rows[17] = new int[120];
        rows[17][0] = 4;
        rows[17][1] = 4;
        rows[17][2] = 4;
        rows[17][3] = 14;
        rows[17][4] = 2;
        rows[17][5] = 14;
        rows[17][6] = 6;
        rows[17][15] = 4;
        rows[17][16] = 4;
        rows[17][17] = 6;
        rows[17][20] = 2;
        rows[17][21] = 10;
        rows[17][23] = 10;
        rows[17][24] = 10;
        rows[17][25] = 10;
        rows[17][26] = 10;
        rows[17][44] = 2;
        rows[17][45] = 2;
        rows[17][46] = 2;
        rows[17][48] = 2;
        rows[17][49] = 2;
        rows[17][51] = 4;
        rows[17][55] = 2;
        rows[17][56] = 2;
        rows[17][57] = 6;
        rows[17][58] = 2;
        rows[17][71] = 32;
        rows[17][72] = 30;
        rows[17][76] = 14;
        rows[17][81] = 2;
        rows[17][82] = 14;
        rows[17][84] = 14;
        rows[17][96] = 12;
        rows[17][97] = 4;
        // Column 119 holds 60, which shifts to 30. It is the last cell of row 17.
        rows[17][119] = 60;

        // Row 18 sets columns 0 to 10 without a gap and is sparser to the right of them.
        rows[18] = new int[120];
        rows[18][0] = 4;
        rows[18][1] = 4;
        rows[18][2] = 4;
        rows[18][3] = 14;
        rows[18][4] = 4;
        rows[18][5] = 14;
        rows[18][6] = 14;
        rows[18][7] = 4;
        rows[18][8] = 14;
        rows[18][9] = 12;
        rows[18][10] = 4;
        rows[18][16] = 34;
        rows[18][17] = 14;
        rows[18][18] = 10;
        rows[18][19] = 10;
        rows[18][20] = 10;
        rows[18][21] = 10;
        rows[18][24] = 32;
        rows[18][25] = 34;
        rows[18][26] = 10;
        rows[18][27] = 10;
        rows[18][30] = 14;
        // The value 78 appears three times in row 18, at columns 34, 68 and 111. It shifts to 39,
        // the largest shifted value in the grid.
        rows[18][34] = 78;
        rows[18][40] = 14;
        rows[18][41] = 2;
        rows[18][42] = 2;
        rows[18][44] = 2;
        rows[18][45] = 2;
        rows[18][46] = 2;
        rows[18][48] = 2;
        rows[18][49] = 2;
        rows[18][50] = 6;
        rows[18][51] = 4;
        rows[18][52] = 4;
        rows[18][56] = 30;
        rows[18][57] = 34;
        rows[18][58] = 2;
        rows[18][59] = 2;
        rows[18][60] = 14;
        rows[18][61] = 2;
        rows[18][68] = 78;
        rows[18][76] = 14;
        // Column 80 holds 18, which shifts to 9.
        rows[18][80] = 18;
        rows[18][82] = 14;
        rows[18][84] = 14;
        rows[18][85] = 14;
        rows[18][95] = 4;
        rows[18][96] = 4;
        rows[18][97] = 4;
        rows[18][99] = 4;
        rows[18][105] = 4;
        rows[18][111] = 78;

        // Row 19 is the densest row. Columns 0 to 87 are all set, so columns 88 to 90 and 101 to
        // 102 are the only zeros left in it.
        rows[19] = new int[120];
        rows[19][0] = 4;
        rows[19][1] = 4;
        rows[19][2] = 4;
        rows[19][3] = 14;
        rows[19][4] = 4;
        rows[19][5] = 14;
        rows[19][6] = 14;
        rows[19][7] = 4;
        rows[19][8] = 14;
        rows[19][9] = 12;
        rows[19][10] = 4;
        rows[19][11] = 6;
        rows[19][12] = 4;
        rows[19][13] = 2;
        rows[19][14] = 12;
        rows[19][15] = 8;
        rows[19][16] = 8;
        rows[19][17] = 8;
        rows[19][18] = 8;
        rows[19][19] = 10;
        rows[19][20] = 10;
        rows[19][21] = 10;
        rows[19][22] = 8;
        rows[19][23] = 6;
        rows[19][24] = 14;
        rows[19][25] = 14;
        rows[19][26] = 14;
        rows[19][27] = 14;
        rows[19][28] = 6;
        rows[19][29] = 14;
        rows[19][30] = 14;
        rows[19][31] = 14;
        rows[19][32] = 14;
        rows[19][33] = 8;
        rows[19][34] = 8;
        rows[19][35] = 14;
        rows[19][36] = 14;
        rows[19][37] = 8;
        rows[19][38] = 8;
        rows[19][39] = 2;
        rows[19][40] = 14;
        rows[19][41] = 2;
        rows[19][42] = 2;
        rows[19][43] = 6;
        rows[19][44] = 2;
        rows[19][45] = 2;
        rows[19][46] = 2;
        rows[19][47] = 6;
        rows[19][48] = 2;
        rows[19][49] = 2;
        rows[19][50] = 4;
        rows[19][51] = 4;
        rows[19][52] = 4;
        rows[19][53] = 4;
        rows[19][54] = 4;
        rows[19][55] = 4;
        rows[19][56] = 4;
        rows[19][57] = 6;
        rows[19][58] = 2;
        rows[19][59] = 2;
        rows[19][60] = 2;
        rows[19][61] = 2;
        rows[19][62] = 2;
        rows[19][63] = 2;
        rows[19][64] = 8;
        rows[19][65] = 8;
        rows[19][66] = 8;
        rows[19][67] = 8;
        rows[19][68] = 2;
        rows[19][69] = 2;
        rows[19][70] = 14;
        rows[19][71] = 8;
        rows[19][72] = 8;
        rows[19][73] = 8;
        rows[19][74] = 2;
        rows[19][75] = 2;
        rows[19][76] = 2;
        rows[19][77] = 8;
        rows[19][78] = 8;
        rows[19][79] = 2;
        rows[19][80] = 14;
        rows[19][81] = 8;
        rows[19][82] = 8;
        rows[19][83] = 6;
        rows[19][84] = 8;
        rows[19][85] = 8;
        rows[19][86] = 14;
        rows[19][87] = 14;
        rows[19][91] = 2;
        rows[19][92] = 2;
        rows[19][93] = 6;
        rows[19][94] = 4;
        rows[19][95] = 4;
        rows[19][96] = 4;
        rows[19][97] = 4;
        rows[19][98] = 6;
        rows[19][99] = 4;
        rows[19][100] = 4;
        rows[19][103] = 6;
        rows[19][104] = 4;
        rows[19][105] = 4;
        rows[19][106] = 8;
        rows[19][107] = 6;
        rows[19][108] = 4;
        rows[19][109] = 4;
        rows[19][110] = 8;
        rows[19][111] = 6;
        rows[19][112] = 12;
        rows[19][113] = 12;
        rows[19][114] = 12;
        rows[19][115] = 6;
        rows[19][116] = 8;
        rows[19][117] = 2;
        rows[19][118] = 2;
        rows[19][119] = 6;
        // The finished rows are published only here, so grid stays null until every row above has
        // been filled. The array is assigned directly rather than copied, so a caller that writes
        // into grid changes this instance's layout.
        this.grid = rows;
    }
}
