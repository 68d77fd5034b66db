package unnamed;

/**
 * A fixed tile map of 20 rows by 120 columns.
 */
public final class TileMap2 {
    /** The base tiles; cells that are not set hold 0. */
    public int[][] tileFlags;

    /** Creates a new Tile Map.  */
    public TileMap2() {
        // Only the row references are allocated here; every one of the 20 rows must be filled with
        // a 120-entry array below, because a row left null throws NullPointerException on the
        // first read of it.
        int[][] flags = new int[20][];
        // Rows 0 and 1 keep every cell at the default 0, so the two top rows of the map carry no
        // set tiles at all.
        flags[0] = new int[120];
        flags[1] = new int[120];

        // Each row is created before any of its cells is set, since writing into a row that is
        // still null fails; indices run from 0 to 119 and a column of 120 or more throws
        // ArrayIndexOutOfBoundsException.
        flags[2] = new int[120];
        // A 30 is directly followed by a 32 here, and the same pair appears again in rows 5, 9 and
        // 16, so moving one cell of such a pair without the other splits what the map lists
        // together.
        flags[2][77] = 30;
        flags[2][78] = 32;

        flags[3] = new int[120];
        // This row lists 34 then 32; the same order recurs at columns 37 and 38 of row 15, so
        // these pairs are written left to right in a fixed order.
        flags[3][24] = 34;
        flags[3][25] = 32;
        flags[3][46] = 8;
        flags[3][47] = 14;
        flags[3][73] = 12;
        flags[3][74] = 8;
        flags[3][75] = 8;

        flags[4] = new int[120];
        flags[4][45] = 14;
        flags[4][47] = 14;
        flags[4][48] = 6;

        flags[5] = new int[120];
        // Only non-zero cells are assigned; any column not named in a row keeps the 0 that Java
        // gives to a new int array.
        flags[5][16] = 4;
        flags[5][17] = 14;
        flags[5][18] = 4;
        flags[5][43] = 14;
        flags[5][44] = 6;
        flags[5][45] = 14;
        flags[5][47] = 14;
        flags[5][48] = 14;
        flags[5][49] = 14;
        flags[5][54] = 30;
        flags[5][55] = 32;
        flags[5][68] = 8;
        flags[5][69] = 8;
        flags[5][70] = 2;
        flags[5][116] = 32;

        flags[6] = new int[120];
        flags[6][14] = 4;
        flags[6][15] = 8;
        flags[6][16] = 4;
        flags[6][17] = 4;
        flags[6][18] = 4;
        flags[6][19] = 12;
        flags[6][20] = 2;
        flags[6][37] = 14;
        flags[6][38] = 4;
        flags[6][41] = 2;
        flags[6][42] = 2;
        flags[6][43] = 6;
        flags[6][44] = 4;
        flags[6][45] = 4;
        flags[6][46] = 6;
        flags[6][49] = 14;
        flags[6][50] = 6;
        flags[6][115] = 34;

        flags[7] = new int[120];
        flags[7][13] = 4;
        flags[7][14] = 4;
        flags[7][16] = 4;
        flags[7][19] = 32;
        flags[7][20] = 46;
        flags[7][21] = 6;
        flags[7][42] = 4;
        flags[7][43] = 4;
        flags[7][44] = 4;
        flags[7][50] = 14;
        flags[7][51] = 14;
        flags[7][62] = 12;
        flags[7][63] = 12;
        flags[7][64] = 2;
        flags[7][65] = 2;
        flags[7][66] = 14;
        flags[7][79] = 14;
        flags[7][80] = 6;
        flags[7][81] = 12;
        flags[7][82] = 12;
        flags[7][83] = 2;

        flags[8] = new int[120];
        flags[8][12] = 6;
        flags[8][13] = 4;
        flags[8][14] = 4;
        flags[8][15] = 6;
        flags[8][21] = 4;
        flags[8][22] = 14;
        flags[8][34] = 12;
        flags[8][35] = 2;
        flags[8][48] = 24;
        flags[8][51] = 14;
        flags[8][52] = 2;
        flags[8][53] = 14;
        // A cell may be written only once per row here; setting the same column twice would let
        // the later line silently overwrite the earlier value.
        flags[8][70] = 12;
        flags[8][71] = 12;
        flags[8][72] = 2;
        flags[8][78] = 2;
        flags[8][79] = 2;
        flags[8][82] = 6;
        flags[8][83] = 2;
        flags[8][84] = 2;

        flags[9] = new int[120];
        flags[9][12] = 4;
        flags[9][13] = 4;
        flags[9][14] = 4;
        flags[9][19] = 6;
        flags[9][20] = 4;
        flags[9][21] = 4;
        flags[9][22] = 4;
        flags[9][32] = 4;
        flags[9][33] = 4;
        flags[9][34] = 12;
        flags[9][35] = 12;
        flags[9][36] = 14;
        flags[9][37] = 12;
        flags[9][69] = 6;
        flags[9][70] = 14;
        flags[9][72] = 14;
        flags[9][73] = 14;
        flags[9][75] = 4;
        flags[9][76] = 4;
        flags[9][77] = 14;
        flags[9][78] = 14;
        flags[9][93] = 12;
        flags[9][94] = 12;
        flags[9][101] = 30;
        flags[9][102] = 32;
        flags[9][116] = 8;
        flags[9][117] = 2;
        flags[9][118] = 6;

        flags[10] = new int[120];
        flags[10][8] = 32;
        flags[10][11] = 4;
        flags[10][12] = 4;
        flags[10][13] = 4;
        flags[10][17] = 4;
        flags[10][18] = 4;
        flags[10][30] = 12;
        flags[10][32] = 4;
        flags[10][33] = 4;
        flags[10][34] = 4;
        flags[10][35] = 12;
        flags[10][36] = 12;
        flags[10][37] = 12;
        flags[10][38] = 12;
        flags[10][68] = 14;
        flags[10][69] = 14;
        flags[10][73] = 14;
        flags[10][74] = 6;
        flags[10][75] = 14;
        flags[10][81] = 30;
        flags[10][85] = 4;
        flags[10][86] = 14;
        flags[10][92] = 14;
        flags[10][93] = 14;
        flags[10][94] = 14;
        flags[10][95] = 14;
        flags[10][96] = 2;
        flags[10][110] = 14;
        flags[10][111] = 12;
        flags[10][112] = 2;

        flags[11] = new int[120];
        flags[11][10] = 14;
        flags[11][11] = 4;
        flags[11][12] = 4;
        flags[11][29] = 4;
        flags[11][30] = 12;
        flags[11][31] = 6;
        flags[11][32] = 4;
        flags[11][36] = 16;
        flags[11][37] = 12;
        flags[11][38] = 12;
        flags[11][41] = 2;
        flags[11][67] = 14;
        flags[11][74] = 14;
        flags[11][75] = 14;
        flags[11][86] = 14;
        flags[11][87] = 2;
        flags[11][90] = 14;
        flags[11][91] = 6;
        flags[11][92] = 14;
        flags[11][95] = 14;
        flags[11][96] = 14;
        flags[11][104] = 8;
        flags[11][105] = 8;
        flags[11][106] = 12;
        flags[11][107] = 4;

        flags[12] = new int[120];
        flags[12][27] = 12;
        flags[12][28] = 14;
        flags[12][29] = 12;
        flags[12][30] = 12;
        flags[12][36] = 12;
        flags[12][37] = 12;
        flags[12][38] = 12;
        flags[12][39] = 6;
        flags[12][41] = 12;
        flags[12][42] = 12;
        flags[12][43] = 2;
        flags[12][65] = 12;
        flags[12][66] = 2;
        flags[12][75] = 14;
        flags[12][76] = 14;
        flags[12][87] = 14;
        flags[12][88] = 2;
        flags[12][89] = 2;
        flags[12][90] = 14;
        flags[12][92] = 6;
        flags[12][96] = 14;
        flags[12][97] = 6;
        flags[12][98] = 12;
        flags[12][99] = 2;

        flags[13] = new int[120];
        flags[13][6] = 12;
        flags[13][7] = 2;
        // The run of 10 across columns 26 to 29 lines up with the 10 values in rows 15 to 19
        // below, so the cells with value 10 form a block that spans several rows.
        flags[13][26] = 10;
        flags[13][27] = 10;
        flags[13][28] = 10;
        flags[13][29] = 10;
        flags[13][35] = 6;
        flags[13][36] = 12;
        flags[13][38] = 12;
        flags[13][39] = 12;
        flags[13][40] = 6;
        flags[13][41] = 12;
        flags[13][42] = 12;
        flags[13][43] = 12;
        flags[13][47] = 4;
        flags[13][48] = 12;
        flags[13][64] = 14;
        flags[13][65] = 14;
        flags[13][74] = 6;
        flags[13][77] = 2;
        flags[13][78] = 2;
        flags[13][90] = 14;
        // 58 is the only value of its kind in the map and sits next to a 14, so a search for this
        // value finds exactly this one cell.
        flags[13][91] = 58;
        flags[13][98] = 14;
        flags[13][99] = 14;
        flags[13][100] = 14;
        flags[13][115] = 10;
        flags[13][116] = 10;
        flags[13][117] = 10;
        // Columns 118 and 119 are the last two valid indices, so this row reaches the right edge
        // of the map.
        flags[13][118] = 2;
        flags[13][119] = 2;

        flags[14] = new int[120];
        flags[14][30] = 14;
        flags[14][31] = 14;
        flags[14][32] = 8;
        flags[14][33] = 8;
        flags[14][34] = 6;
        flags[14][35] = 12;
        flags[14][51] = 2;
        flags[14][52] = 2;
        flags[14][63] = 2;
        flags[14][73] = 14;
        flags[14][78] = 14;
        flags[14][79] = 6;
        flags[14][91] = 14;
        // Columns 113 to 119 all hold 10, filling the row right up to the last column at index
        // 119.
        flags[14][113] = 10;
        flags[14][114] = 10;
        flags[14][115] = 10;
        flags[14][116] = 10;
        flags[14][117] = 10;
        flags[14][118] = 10;
        flags[14][119] = 10;

        flags[15] = new int[120];
        flags[15][21] = 10;
        flags[15][37] = 34;
        flags[15][38] = 32;
        flags[15][53] = 6;
        flags[15][54] = 2;
        flags[15][62] = 14;
        flags[15][63] = 14;
        flags[15][70] = 4;
        flags[15][71] = 4;
        flags[15][73] = 14;
        flags[15][74] = 14;
        flags[15][80] = 14;

        flags[16] = new int[120];
        // Column 0 is the left edge; from this row down the left edge is no longer 0, while rows 0
        // to 15 keep 0 in column 0.
        flags[16][0] = 12;
        flags[16][1] = 12;
        flags[16][2] = 2;
        flags[16][3] = 14;
        flags[16][16] = 4;
        flags[16][17] = 4;
        flags[16][21] = 10;
        flags[16][23] = 10;
        flags[16][24] = 2;
        flags[16][25] = 2;
        flags[16][46] = 2;
        flags[16][47] = 8;
        flags[16][48] = 2;
        flags[16][49] = 2;
        flags[16][54] = 2;
        flags[16][56] = 2;
        flags[16][66] = 4;
        flags[16][67] = 4;
        // 56 shows up only once, just as 58 does, and sits directly next to a 14.
        flags[16][74] = 56;
        flags[16][75] = 14;
        flags[16][79] = 6;
        flags[16][80] = 14;
        flags[16][114] = 30;
        flags[16][115] = 32;

        flags[17] = new int[120];
        flags[17][0] = 4;
        flags[17][1] = 4;
        flags[17][2] = 4;
        flags[17][3] = 14;
        flags[17][4] = 2;
        flags[17][5] = 14;
        flags[17][6] = 6;
        flags[17][15] = 4;
        flags[17][16] = 4;
        flags[17][17] = 6;
        flags[17][20] = 2;
        flags[17][21] = 10;
        flags[17][23] = 10;
        flags[17][24] = 10;
        flags[17][25] = 10;
        flags[17][26] = 10;
        flags[17][44] = 2;
        flags[17][45] = 2;
        flags[17][46] = 2;
        flags[17][48] = 2;
        flags[17][49] = 2;
        flags[17][51] = 4;
        flags[17][55] = 2;
        flags[17][56] = 2;
        flags[17][57] = 6;
        flags[17][58] = 2;
        flags[17][71] = 32;
        flags[17][72] = 30;
        flags[17][76] = 14;
        flags[17][81] = 2;
        flags[17][82] = 14;
        flags[17][84] = 14;
        flags[17][96] = 12;
        flags[17][97] = 4;
        // Column 119 is the last valid index, so this value sits right on the right edge of the
        // map.
        flags[17][119] = 60;

        flags[18] = new int[120];
        flags[18][0] = 4;
        flags[18][1] = 4;
        flags[18][2] = 4;
        flags[18][3] = 14;
        flags[18][4] = 4;
        flags[18][5] = 14;
        flags[18][6] = 14;
        flags[18][7] = 4;
        flags[18][8] = 14;
        flags[18][9] = 12;
        flags[18][10] = 4;
        flags[18][16] = 34;
        flags[18][17] = 14;
        flags[18][18] = 10;
        flags[18][19] = 10;
        flags[18][20] = 10;
        flags[18][21] = 10;
        flags[18][24] = 32;
        flags[18][25] = 34;
        flags[18][26] = 10;
        flags[18][27] = 10;
        flags[18][30] = 14;
        // 78 appears three times, and all three are in this row, at columns 34, 68 and 111.
        flags[18][34] = 78;
        flags[18][40] = 14;
        flags[18][41] = 2;
        flags[18][42] = 2;
        flags[18][44] = 2;
        flags[18][45] = 2;
        flags[18][46] = 2;
        flags[18][48] = 2;
        flags[18][49] = 2;
        flags[18][50] = 6;
        flags[18][51] = 4;
        flags[18][52] = 4;
        flags[18][56] = 30;
        flags[18][57] = 34;
        flags[18][58] = 2;
        flags[18][59] = 2;
        flags[18][60] = 14;
        flags[18][61] = 2;
        flags[18][68] = 78;
        flags[18][76] = 14;
        // 18 appears only once in the whole map.
        flags[18][80] = 18;
        flags[18][82] = 14;
        flags[18][84] = 14;
        flags[18][85] = 14;
        flags[18][95] = 4;
        flags[18][96] = 4;
        flags[18][97] = 4;
        flags[18][99] = 4;
        flags[18][105] = 4;
        flags[18][111] = 78;

        flags[19] = new int[120];
        // The bottom row fills most columns, from 0 to 87 and again from 91 to 119; only columns
        // 88 to 90 and 101 to 102 stay at 0.
        flags[19][0] = 4;
        flags[19][1] = 4;
        flags[19][2] = 4;
        flags[19][3] = 14;
        flags[19][4] = 4;
        flags[19][5] = 14;
        flags[19][6] = 14;
        flags[19][7] = 4;
        flags[19][8] = 14;
        flags[19][9] = 12;
        flags[19][10] = 4;
        flags[19][11] = 6;
        flags[19][12] = 4;
        flags[19][13] = 2;
        flags[19][14] = 12;
        flags[19][15] = 8;
        flags[19][16] = 8;
        flags[19][17] = 8;
        flags[19][18] = 8;
        flags[19][19] = 10;
        flags[19][20] = 10;
        flags[19][21] = 10;
        flags[19][22] = 8;
        flags[19][23] = 6;
        flags[19][24] = 14;
        flags[19][25] = 14;
        flags[19][26] = 14;
        flags[19][27] = 14;
        flags[19][28] = 6;
        flags[19][29] = 14;
        flags[19][30] = 14;
        flags[19][31] = 14;
        flags[19][32] = 14;
        flags[19][33] = 8;
        flags[19][34] = 8;
        flags[19][35] = 14;
        flags[19][36] = 14;
        flags[19][37] = 8;
        flags[19][38] = 8;
        flags[19][39] = 2;
        flags[19][40] = 14;
        flags[19][41] = 2;
        flags[19][42] = 2;
        flags[19][43] = 6;
        flags[19][44] = 2;
        flags[19][45] = 2;
        flags[19][46] = 2;
        flags[19][47] = 6;
        flags[19][48] = 2;
        flags[19][49] = 2;
        flags[19][50] = 4;
        flags[19][51] = 4;
        flags[19][52] = 4;
        flags[19][53] = 4;
        flags[19][54] = 4;
        flags[19][55] = 4;
        flags[19][56] = 4;
        flags[19][57] = 6;
        flags[19][58] = 2;
        flags[19][59] = 2;
        flags[19][60] = 2;
        flags[19][61] = 2;
        flags[19][62] = 2;
        flags[19][63] = 2;
        flags[19][64] = 8;
        flags[19][65] = 8;
        flags[19][66] = 8;
        flags[19][67] = 8;
        flags[19][68] = 2;
        flags[19][69] = 2;
        flags[19][70] = 14;
        flags[19][71] = 8;
        flags[19][72] = 8;
        flags[19][73] = 8;
        flags[19][74] = 2;
        flags[19][75] = 2;
        flags[19][76] = 2;
        flags[19][77] = 8;
        flags[19][78] = 8;
        flags[19][79] = 2;
        flags[19][80] = 14;
        flags[19][81] = 8;
        flags[19][82] = 8;
        flags[19][83] = 6;
        flags[19][84] = 8;
        flags[19][85] = 8;
        flags[19][86] = 14;
        flags[19][87] = 14;
        flags[19][91] = 2;
        flags[19][92] = 2;
        flags[19][93] = 6;
        flags[19][94] = 4;
        flags[19][95] = 4;
        flags[19][96] = 4;
        flags[19][97] = 4;
        flags[19][98] = 6;
        flags[19][99] = 4;
        flags[19][100] = 4;
        flags[19][103] = 6;
        flags[19][104] = 4;
        flags[19][105] = 4;
        flags[19][106] = 8;
        flags[19][107] = 6;
        flags[19][108] = 4;
        flags[19][109] = 4;
        flags[19][110] = 8;
        flags[19][111] = 6;
        flags[19][112] = 12;
        flags[19][113] = 12;
        flags[19][114] = 12;
        flags[19][115] = 6;
        flags[19][116] = 8;
        flags[19][117] = 2;
        flags[19][118] = 2;
        flags[19][119] = 6;
        // The field is set only after every row is filled, so no other code can see a map that is
        // half built.
        this.tileFlags = flags;
    }
}
