/*
 * Builds a fixed two-dimensional table of small integer codes and exposes it through one public
 * field. The constructor writes the table cell by cell. Nothing here reads, checks or draws the
 * codes, so any meaning they carry comes from whatever code reads grid. Each construction
 * allocates and fills a new array, so each instance starts with its own copy. No method resets or
 * reloads the table after construction, and readers index it row first, column second.
 */
package unnamed;

/**
 * Level 5's grid, indexed grid[row][column], 20 rows by 100 columns. The constructor
 * fills it with literal assignments, and any cell not assigned keeps Java's default of 0. The
 * values stored here fall between 1 and 39; a cell left at 0 is the only marker of an empty place,
 * so a code of 0 must not be given a drawn meaning elsewhere without changing this table. Rows run
 * top to bottom and columns left to right, so the first index must stay below 20 and the second
 * below 100, or the assignments and later lookups throw ArrayIndexOutOfBoundsException.
 */
public final class TileMap {
    /**
     * Public and not final, so any holder can overwrite cells or swap the whole array, and every
     * reader of this instance sees the change. Nothing rebuilds the table afterwards. Each grid[r]
     * is its own int array, so grid[r].length is 100 for every row r from 0 to 19.
     */
    public int[][] grid;
    
    /**
     * Takes no input and does no I/O. All 2000 cells are allocated first and then only the listed
     * cells are set, which is why long stretches, such as columns 0 to 16 of row 5, stay 0.
     */
    public TileMap() {
        
        // The grid is built in a local array and only handed to the field once every cell is
        // written, so the field never refers to a half-filled map. The local name shadows the
        // field on purpose; writing this.grid inside the block would fail with a
        // NullPointerException, because the field stays null until the final assignment. Changing
        // the dimensions here also changes the bounds every caller reading grid relies on, since
        // the sizes exist nowhere else in these files.
        int[][] grid = new int[20][100];

/* Row 0 */         grid[0][32] = 3; grid[0][34] = 3;
/* Row 1 */         grid[1][31] = 3; grid[1][32] = 3; grid[1][33] = 3; grid[1][34] = 3; grid[1][35] = 3;
/* Row 2 */         grid[2][32] = 3; grid[2][33] = 3; grid[2][34] = 3; grid[2][51] = 4; grid[2][52] = 4; 
                    // Continuation lines must keep the row index of the row label above them. A
                    // wrong first index that is still below 20 does not fail; it moves the cell to
                    // another row. For example, writing grid[3][60] here instead of grid[2][60]
                    // would change row 3 and leave row 2, column 60 at 0.
                    grid[2][60] = 4; grid[2][61] = 4; grid[2][83] = 1; grid[2][84] = 1; grid[2][85] = 29; grid[2][86] = 1;
                    // Column 99 is the last valid index. grid[2][99] is legal, while grid[2][100]
                    // would throw as soon as the constructor ran, so no TileMap could be created
                    // at all.
                    grid[2][87] = 1; grid[2][99] = 30; 
/* Row 3 */         grid[3][5] = 15; grid[3][29] = 15; grid[3][33] = 3; grid[3][37] = 15; grid[3][50] = 4; grid[3][51] = 7; grid[3][52] = 3;
                    // Rows 2 to 18 between columns 47 and 65 are laid out as a mirror image around
                    // column 56. For instance, grid[3][50] and grid[3][62] both hold 4, and
                    // grid[3][51] and grid[3][61] both hold 7. Editing one side without the
                    // matching cell on the other breaks that symmetry.
                    grid[3][53] = 3; grid[3][59] = 3; grid[3][60] = 3; grid[3][61] = 7; grid[3][62] = 4; grid[3][82] = 1; grid[3][83] = 3;
                    // If a cell were assigned twice, Java would keep only the later value, so
                    // statement order matters only for repeated cells.
                    grid[3][84] = 3; grid[3][85] = 1; grid[3][86] = 3; grid[3][87] = 3; grid[3][88] = 1; grid[3][89] = 1;
/* Row 4 */         grid[4][4] = 4; grid[4][5] = 4; grid[4][27] = 1; grid[4][28] = 6; grid[4][29] = 1; grid[4][30] = 4; grid[4][36] = 4; grid[4][37] = 1;
                    grid[4][38] = 6; grid[4][39] = 1; grid[4][51] = 6; grid[4][52] = 6; grid[4][56] = 4; grid[4][60] = 6; grid[4][61] = 6; grid[4][80] = 1;
                    grid[4][81] = 1; grid[4][82] = 3; grid[4][83] = 3; grid[4][84] = 7; grid[4][85] = 7; grid[4][86] = 7; grid[4][87] = 3; grid[4][88] = 3; 
                    // Column 99 is set only in rows 2, 4, 5, 13 and 19, and the table has no
                    // padding column. A reader stepping right from column 99 must check bounds
                    // itself.
                    grid[4][89] = 1; grid[4][90] = 1; grid[4][99] = 4;
/* Row 5 */         grid[5][17] = 4; grid[5][18] = 7; grid[5][19] = 4; grid[5][33] = 15; grid[5][55] = 6; grid[5][57] = 6; grid[5][79] = 1; grid[5][80] = 1; grid[5][81] = 3;
                    grid[5][82] = 3; grid[5][83] = 7; grid[5][87] = 7; grid[5][88] = 3; grid[5][89] = 3; grid[5][90] = 1; grid[5][91] = 1; grid[5][94] = 3; grid[5][95] = 5;
                    grid[5][96] = 5; grid[5][98] = 4; grid[5][99] = 3; 
/* Row 6 */         grid[6][7] = 4; grid[6][8] = 5; grid[6][9] = 5; grid[6][10] = 5; grid[6][32] = 4; grid[6][33] = 1; grid[6][34] = 4; grid[6][53] = 6; grid[6][54] = 6;
                    grid[6][58] = 6; grid[6][59] = 6; grid[6][78] = 5; grid[6][79] = 3; grid[6][80] = 3; grid[6][81] = 3; grid[6][82] = 7; grid[6][85] = 7; grid[6][88] = 7; 
                    grid[6][89] = 3; grid[6][90] = 3; grid[6][91] = 3; grid[6][92] = 1;
/* Row 7 */         grid[7][1] = 1; grid[7][2] = 1; grid[7][10] = 5; grid[7][13] = 2; grid[7][20] = 2; grid[7][21] = 2; grid[7][52] = 4; grid[7][56] = 39; grid[7][60] = 4; grid[7][69] = 4;
                    // In this row, grid[7][56] = 39 sits on the mirror axis, so it has no partner
                    // cell. The same code 39 also appears at grid[14][34] and grid[14][84].
                    grid[7][70] = 4; grid[7][75] = 2; grid[7][78] = 5; grid[7][79] = 1; grid[7][80] = 3; grid[7][81] = 3; grid[7][82] = 3; grid[7][83] = 7; grid[7][84] = 7; 
                    grid[7][85] = 3; grid[7][86] = 7; grid[7][87] = 7; grid[7][88] = 3; grid[7][89] = 3; grid[7][90] = 3; grid[7][91] = 1; grid[7][92] = 1;
/* Row 8 */         grid[8][7] = 2; grid[8][8] = 5; grid[8][9] = 5; grid[8][10] = 5; grid[8][11] = 2; grid[8][13] = 5; grid[8][21] = 2; grid[8][22] = 2; grid[8][23] = 2;
                    // Row 8 is the widest band of the mirrored region, with columns 49 to 63
                    // pairing up around column 56. For example, grid[8][52] = 2 matches
                    // grid[8][60] = 2, and grid[8][54] = 3 matches grid[8][58] = 3, with
                    // grid[8][56] = 1 alone on the axis.
                    grid[8][31] = 2; grid[8][33] = 17; grid[8][35] = 2; grid[8][36] = 4; grid[8][49] = 1; grid[8][50] = 6; grid[8][51] = 6; grid[8][52] = 2; grid[8][53] = 1;
                    grid[8][54] = 3; grid[8][55] = 7; grid[8][56] = 1; grid[8][57] = 7; grid[8][58] = 3; grid[8][59] = 1; grid[8][60] = 2;  grid[8][61] = 6;  grid[8][62] = 6;
                    grid[8][63] = 1; grid[8][71] = 1; grid[8][72] = 1; grid[8][79] = 1; grid[8][80] = 1; grid[8][81] = 1; grid[8][82] = 3; grid[8][83] = 3; grid[8][84] = 3;
                    // Row 8 ends at column 98, leaving grid[8][99] at 0.
                    grid[8][85] = 7; grid[8][86] = 3; grid[8][87] = 3; grid[8][88] = 3; grid[8][89] = 1; grid[8][90] = 1; grid[8][91] = 1; grid[8][97] = 2; grid[8][98] = 1;
/* Row 9 */         grid[9][3] = 1; grid[9][4] = 1; grid[9][10] = 5; grid[9][13] = 5; grid[9][14] = 2; grid[9][15] = 5; grid[9][30] = 2; grid[9][32] = 7; grid[9][33] = 3;
                    grid[9][34] = 7; grid[9][48] = 6; grid[9][49] = 6; grid[9][50] = 6; grid[9][55] = 3; grid[9][57] = 3; grid[9][62] = 6; grid[9][63] = 6; grid[9][64] = 6;
                    grid[9][77] = 1; grid[9][81] = 1; grid[9][82] = 1; grid[9][83] = 1; grid[9][84] = 1; grid[9][85] = 3; grid[9][86] = 1; grid[9][87] = 1; grid[9][88] = 1;
                    grid[9][89] = 1; grid[9][93] = 4; grid[9][94] = 1;
/* Row 10 */        grid[10][10] = 5; grid[10][13] = 5; grid[10][56] = 3; grid[10][76] = 3; grid[10][84] = 3; grid[10][85] = 1; grid[10][86] = 3;
/* Row 11 */        grid[11][13] = 5; grid[11][14] = 5; grid[11][15] = 5; grid[11][16] = 2; grid[11][26] = 2; grid[11][30] = 17; grid[11][42] = 6; grid[11][43] = 2;
                    // Columns 51 to 61 of row 11 form an unbroken run of four 6s, three 3s and
                    // four 6s, again symmetric around column 56.
                    grid[11][51] = 6; grid[11][52] = 6; grid[11][53] = 6; grid[11][54] = 6; grid[11][55] = 3; grid[11][56] = 3; grid[11][57] = 3; grid[11][58] = 6;
                    grid[11][59] = 6; grid[11][60] = 6; grid[11][61] = 6; grid[11][75] = 1; grid[11][83] = 3; grid[11][84] = 4; grid[11][85] = 3; grid[11][86] = 4;
                    grid[11][87] = 3;
/* Row 12 */        grid[12][5] = 1; grid[12][6] = 1; grid[12][28] = 6; grid[12][29] = 1; grid[12][30] = 6; grid[12][32] = 6; grid[12][34] = 6; grid[12][36] = 6;
                    // Row 12 sets nothing between columns 39 and 75, so it reads as 0 across the
                    // whole mirrored stretch.
                    grid[12][37] = 6; grid[12][38] = 1; grid[12][76] = 2; grid[12][83] = 4; grid[12][84] = 4; grid[12][85] = 3; grid[12][86] = 4; grid[12][87] = 4;
                    grid[12][92] = 17; grid[12][94] = 3; grid[12][95] = 3;
/* Row 13 */        grid[13][47] = 1; grid[13][48] = 6; grid[13][49] = 6; grid[13][54] = 2; grid[13][55] = 1; grid[13][56] = 3; grid[13][57] = 1; grid[13][58] = 2;
                    // grid[13][71] = 16 is the only cell in the table holding 16, so a search for
                    // that code finds exactly one position.
                    grid[13][63] = 6; grid[13][64] = 6; grid[13][65] = 1; grid[13][71] = 16; grid[13][77] = 2; grid[13][78] = 2; grid[13][85] = 4; grid[13][93] = 2; grid[13][94] = 3;
                    grid[13][95] = 3; grid[13][96] = 3; grid[13][97] = 5; grid[13][98] = 1; grid[13][99] = 6;
/* Row 14 */        grid[14][11] = 27; grid[14][23] = 6; grid[14][24] = 1; grid[14][27] = 4; grid[14][34] = 39; grid[14][38] = 28; grid[14][43] = 4; grid[14][49] = 6;
                    // Codes 27, 28, 29 and 30 each occur exactly once, at grid[14][11],
                    // grid[14][38], grid[2][85] and grid[2][99].
                    grid[14][50] = 1; grid[14][53] = 6; grid[14][54] = 6; grid[14][55] = 6; grid[14][56] = 3; grid[14][57] = 6; grid[14][58] = 6; grid[14][59] = 6;
                    grid[14][62] = 1; grid[14][63] = 6; grid[14][70] = 5; grid[14][71] = 5; grid[14][72] = 5; grid[14][73] = 6; grid[14][74] = 1; grid[14][76] = 3;
                    grid[14][77] = 2; grid[14][78] = 2; grid[14][79] = 2; grid[14][84] = 39; grid[14][90] = 3; grid[14][91] = 6; grid[14][92] = 1; grid[14][93] = 5;
                    grid[14][94] = 5; grid[14][95] = 5; grid[14][96] = 5; grid[14][97] = 5; grid[14][98] = 5;
/* Row 15 */        grid[15][0] = 2; grid[15][1] = 2; grid[15][2] = 2; grid[15][3] = 1; grid[15][4] = 7; grid[15][5] = 6; grid[15][6] = 6; grid[15][7] = 1;
                    // Columns 8 and 9 stay 0 in rows 15 to 18 and are filled only in row 19.
                    // Columns 0 to 7 hold 2 in every row from 16 to 18.
                    grid[15][10] = 2; grid[15][11] = 2; grid[15][16] = 15; grid[15][19] = 6; grid[15][20] = 2; grid[15][23] = 1; grid[15][24] = 1; grid[15][27] = 1;
                    grid[15][28] = 3; grid[15][29] = 3; grid[15][30] = 3; grid[15][31] = 4; grid[15][32] = 3; grid[15][33] = 3; grid[15][34] = 3; grid[15][35] = 4;
                    // Row 15 fills every column from 27 to 43, while rows 16 to 18 set only the
                    // odd columns of that span, so the even columns 28 to 42 stay 0 in those three
                    // rows.
                    grid[15][36] = 3; grid[15][37] = 6; grid[15][38] = 6; grid[15][39] = 6; grid[15][40] = 4; grid[15][41] = 6; grid[15][42] = 1; grid[15][43] = 4; 
                    grid[15][50] = 6; grid[15][51] = 6; grid[15][56] = 3; grid[15][61] = 6; grid[15][62] = 6; grid[15][71] = 5; grid[15][72] = 5;
                    grid[15][73] = 5; grid[15][74] = 5; grid[15][75] = 5; grid[15][76] = 3; grid[15][77] = 5; grid[15][78] = 5; grid[15][79] = 5; grid[15][80] = 5;
                    grid[15][81] = 5; grid[15][82] = 5; grid[15][83] = 5; grid[15][84] = 3; grid[15][85] = 6; grid[15][86] = 1; grid[15][87] = 1; grid[15][88] = 1;
                    grid[15][89] = 3; grid[15][90] = 3; grid[15][91] = 5; grid[15][92] = 5; grid[15][93] = 5; grid[15][94] = 5; grid[15][95] = 5;
/* Row 16 */        grid[16][0] = 2; grid[16][1] = 2; grid[16][2] = 2; grid[16][3] = 2; grid[16][4] = 2; grid[16][5] = 2; grid[16][6] = 2; grid[16][7] = 2;
                    grid[16][10] = 2; grid[16][11] = 2; grid[16][15] = 2; grid[16][16] = 7; grid[16][17] = 2; grid[16][19] = 2; grid[16][20] = 2; grid[16][23] = 1;
                    grid[16][24] = 1; grid[16][25] = 1; grid[16][27] = 3; grid[16][29] = 4; grid[16][31] = 3; grid[16][33] = 4; grid[16][35] = 3; grid[16][37] = 4;
                    grid[16][39] = 3; grid[16][41] = 4; grid[16][43] = 4; grid[16][45] = 1; grid[16][46] = 1; grid[16][51] = 6; grid[16][52] = 6; grid[16][55] = 7;
                    // From column 71 on, rows 15 to 18 hold solid runs that start at columns 71,
                    // 72, 73 and 73 and end at columns 95, 93, 90 and 88. Each lower row is
                    // therefore narrower on the right.
                    grid[16][56] = 7; grid[16][57] = 7; grid[16][60] = 6; grid[16][61] = 6; grid[16][72] = 5; grid[16][73] = 5; grid[16][74] = 6; grid[16][75] = 3;
                    grid[16][76] = 6; grid[16][77] = 5; grid[16][78] = 6; grid[16][79] = 5; grid[16][80] = 6; grid[16][81] = 5; grid[16][82] = 6; grid[16][83] = 3;
                    grid[16][84] = 6; grid[16][85] = 5; grid[16][86] = 6; grid[16][87] = 5; grid[16][88] = 6; grid[16][89] = 3; grid[16][90] = 3; grid[16][91] = 5;
                    grid[16][92] = 5; grid[16][93] = 5;
/* Row 17 */        grid[17][0] = 2; grid[17][1] = 2; grid[17][2] = 2;  grid[17][3] = 2; grid[17][4] = 2; grid[17][5] = 2; grid[17][6] = 2; grid[17][7] = 2;
                    // Column 12 is 1 in rows 17 and 18 but 0 in row 16, so a lone value sits under
                    // an empty cell.
                    grid[17][10] = 2; grid[17][11] = 2; grid[17][12] = 1; grid[17][15] = 2; grid[17][16] = 2; grid[17][17] = 2; grid[17][19] = 2; grid[17][20] = 2;
                    grid[17][23] = 1; grid[17][24] = 1; grid[17][25] = 1; grid[17][27] = 4; grid[17][29] = 4; grid[17][31] = 4; grid[17][33] = 4; grid[17][35] = 4; 
                    grid[17][37] = 4; grid[17][39] = 4; grid[17][41] = 4; grid[17][43] = 4; grid[17][54] = 6; grid[17][55] = 6; grid[17][56] = 6; grid[17][57] = 6; 
                    grid[17][58] = 6; grid[17][73] = 5; grid[17][74] = 3; grid[17][75] = 5; grid[17][76] = 5; grid[17][77] = 5; grid[17][78] = 5; grid[17][79] = 5;
                    grid[17][80] = 5; grid[17][81] = 5; grid[17][82] = 3; grid[17][83] = 5; grid[17][84] = 5; grid[17][85] = 5; grid[17][86] = 5; grid[17][87] = 5;
                    grid[17][88] = 5; grid[17][89] = 5; grid[17][90] = 5;
/* Row 18 */        grid[18][0] = 2; grid[18][1] = 2; grid[18][2] = 2; grid[18][3] = 2; grid[18][4] = 2; grid[18][5] = 2; grid[18][6] = 2; grid[18][7] = 2;
                    grid[18][10] = 2; grid[18][11] = 2; grid[18][12] = 1; grid[18][15] = 2; grid[18][16] = 2; grid[18][17] = 2; grid[18][19] = 2; grid[18][20] = 2;
                    grid[18][23] = 1; grid[18][24] = 1; grid[18][25] = 1; grid[18][27] = 4; grid[18][29] = 4; grid[18][31] = 4; grid[18][33] = 4; grid[18][35] = 4;
                    grid[18][37] = 4; grid[18][39] = 4;  grid[18][41] = 4; grid[18][43] = 4; grid[18][53] = 4; grid[18][54] = 4; grid[18][55] = 4; grid[18][56] = 4;
                    grid[18][57] = 4; grid[18][58] = 4; grid[18][59] = 4; grid[18][73] = 3; grid[18][74] = 5; grid[18][75] = 5; grid[18][76] = 6; grid[18][77] = 5;   
                    grid[18][78] = 6; grid[18][79] = 5; grid[18][80] = 6; grid[18][81] = 3; grid[18][82] = 6; grid[18][83] = 5; grid[18][84] = 6; grid[18][85] = 5;
                    grid[18][86] = 6; grid[18][87] = 5; grid[18][88] = 5;
/* Row 19 */        grid[19][0] = 4; grid[19][1] = 4; grid[19][2] = 4; grid[19][3] = 4; grid[19][4] = 4; grid[19][5] = 4; grid[19][6] = 4; grid[19][7] = 4;
                    // Row 19, the last row, is non-zero in every column except 48 to 50, 62 to 65
                    // and 70. Those eight cells are the only zeros in the bottom row.
                    grid[19][8] = 4; grid[19][9] = 4; grid[19][10] = 4; grid[19][11] = 4; grid[19][12] = 4; grid[19][13] = 4; grid[19][14] = 4; grid[19][15] = 4;
                    grid[19][16] = 4; grid[19][17] = 4; grid[19][18] = 4; grid[19][19] = 4; grid[19][20] = 4; grid[19][21] = 4; grid[19][22] = 4; grid[19][23] = 4;
                    grid[19][24] = 4; grid[19][25] = 4; grid[19][26] = 4; grid[19][27] = 4; grid[19][28] = 4; grid[19][29] = 4; grid[19][30] = 4; grid[19][31] = 4;
                    grid[19][32] = 4; grid[19][33] = 4; grid[19][34] = 4; grid[19][35] = 4; grid[19][36] = 4; grid[19][37] = 4; grid[19][38] = 4; grid[19][39] = 4;
                    // Apart from its zeros, row 19 holds 4 with these exceptions: columns 47 and
                    // 69 hold 7 and each sit just left of a gap, columns 72 to 74 hold 3, and
                    // columns 75 to 87 hold 5.
                    grid[19][40] = 4; grid[19][41] = 4; grid[19][42] = 4; grid[19][43] = 4; grid[19][44] = 4; grid[19][45] = 4; grid[19][46] = 4; grid[19][47] = 7; 
                    grid[19][51] = 4; grid[19][52] = 4; grid[19][53] = 4; grid[19][54] = 4; grid[19][55] = 4; grid[19][56] = 4; grid[19][57] = 4; grid[19][58] = 4; 
                    grid[19][59] = 4; grid[19][60] = 4; grid[19][61] = 4; grid[19][66] = 4; grid[19][67] = 4; grid[19][68] = 4; grid[19][69] = 7; grid[19][71] = 4;
                    grid[19][72] = 3; grid[19][73] = 3; grid[19][74] = 3; grid[19][75] = 5; grid[19][76] = 5; grid[19][77] = 5; grid[19][78] = 5; grid[19][79] = 5;
                    grid[19][80] = 5; grid[19][81] = 5; grid[19][82] = 5; grid[19][83] = 5; grid[19][84] = 5; grid[19][85] = 5; grid[19][86] = 5; grid[19][87] = 5;
                    grid[19][88] = 4; grid[19][89] = 4; grid[19][90] = 4; grid[19][91] = 4; grid[19][92] = 4; grid[19][93] = 4; grid[19][94] = 4; grid[19][95] = 4;
                    grid[19][96] = 4; grid[19][97] = 4; grid[19][98] = 4; grid[19][99] = 4;
                    
        // After this line the field and the local array are the same object. Later writes through
        // this.grid change the very cells set above, and the constructor keeps no other copy to
        // restore them.
        this.grid = grid;
    }
    
}
