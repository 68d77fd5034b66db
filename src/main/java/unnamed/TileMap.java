package unnamed;

/**
 * Fixed grid of tile codes, indexed tiles[row][column], 20 rows by 100 columns. The constructor
 * fills it with literal assignments, and any cell not assigned keeps Java's default of 0. The
 * values stored here fall between 1 and 39; a cell left at 0 is the only marker of an empty place,
 * so a code of 0 must not be given a drawn meaning elsewhere without changing this table. Rows run
 * top to bottom and columns left to right, so the first index must stay below 20 and the second
 * below 100, or the assignments and later lookups throw ArrayIndexOutOfBoundsException.
 */
public final class TileMap {
    public int[][] tiles;
    
    public TileMap() {
        
        // The grid is built in a local array and only handed to the field once every cell is
        // written, so the field never refers to a half-filled map. The local name shadows the
        // field on purpose; writing this.tiles inside the block would fail with a
        // NullPointerException, because the field stays null until the final assignment. Changing
        // the dimensions here also changes the bounds every caller reading tiles relies on, since
        // the sizes exist nowhere else in these files.
        int[][] tiles = new int[20][100];

/* Row 0 */         tiles[0][32] = 3; tiles[0][34] = 3;
/* Row 1 */         tiles[1][31] = 3; tiles[1][32] = 3; tiles[1][33] = 3; tiles[1][34] = 3; tiles[1][35] = 3;
/* Row 2 */         tiles[2][32] = 3; tiles[2][33] = 3; tiles[2][34] = 3; tiles[2][51] = 4; tiles[2][52] = 4; 
                    tiles[2][60] = 4; tiles[2][61] = 4; tiles[2][83] = 1; tiles[2][84] = 1; tiles[2][85] = 29; tiles[2][86] = 1;
                    tiles[2][87] = 1; tiles[2][99] = 30; 
/* Row 3 */         tiles[3][5] = 15; tiles[3][29] = 15; tiles[3][33] = 3; tiles[3][37] = 15; tiles[3][50] = 4; tiles[3][51] = 7; tiles[3][52] = 3;
                    tiles[3][53] = 3; tiles[3][59] = 3; tiles[3][60] = 3; tiles[3][61] = 7; tiles[3][62] = 4; tiles[3][82] = 1; tiles[3][83] = 3;
                    // Rows 3 to 9 around columns 79 to 92 form a block whose columns are listed
                    // almost without gaps, so editing one cell there changes a shape that spans
                    // several rows.
                    tiles[3][84] = 3; tiles[3][85] = 1; tiles[3][86] = 3; tiles[3][87] = 3; tiles[3][88] = 1; tiles[3][89] = 1;
/* Row 4 */         tiles[4][4] = 4; tiles[4][5] = 4; tiles[4][27] = 1; tiles[4][28] = 6; tiles[4][29] = 1; tiles[4][30] = 4; tiles[4][36] = 4; tiles[4][37] = 1;
                    tiles[4][38] = 6; tiles[4][39] = 1; tiles[4][51] = 6; tiles[4][52] = 6; tiles[4][56] = 4; tiles[4][60] = 6; tiles[4][61] = 6; tiles[4][80] = 1;
                    tiles[4][81] = 1; tiles[4][82] = 3; tiles[4][83] = 3; tiles[4][84] = 7; tiles[4][85] = 7; tiles[4][86] = 7; tiles[4][87] = 3; tiles[4][88] = 3; 
                    tiles[4][89] = 1; tiles[4][90] = 1; tiles[4][99] = 4;
/* Row 5 */         tiles[5][17] = 4; tiles[5][18] = 7; tiles[5][19] = 4; tiles[5][33] = 15; tiles[5][55] = 6; tiles[5][57] = 6; tiles[5][79] = 1; tiles[5][80] = 1; tiles[5][81] = 3;
                    tiles[5][82] = 3; tiles[5][83] = 7; tiles[5][87] = 7; tiles[5][88] = 3; tiles[5][89] = 3; tiles[5][90] = 1; tiles[5][91] = 1; tiles[5][94] = 3; tiles[5][95] = 5;
                    tiles[5][96] = 5; tiles[5][98] = 4; tiles[5][99] = 3; 
/* Row 6 */         tiles[6][7] = 4; tiles[6][8] = 5; tiles[6][9] = 5; tiles[6][10] = 5; tiles[6][32] = 4; tiles[6][33] = 1; tiles[6][34] = 4; tiles[6][53] = 6; tiles[6][54] = 6;
                    tiles[6][58] = 6; tiles[6][59] = 6; tiles[6][78] = 5; tiles[6][79] = 3; tiles[6][80] = 3; tiles[6][81] = 3; tiles[6][82] = 7; tiles[6][85] = 7; tiles[6][88] = 7; 
                    tiles[6][89] = 3; tiles[6][90] = 3; tiles[6][91] = 3; tiles[6][92] = 1;
/* Row 7 */         tiles[7][1] = 1; tiles[7][2] = 1; tiles[7][10] = 5; tiles[7][13] = 2; tiles[7][20] = 2; tiles[7][21] = 2; tiles[7][52] = 4; tiles[7][56] = 39; tiles[7][60] = 4; tiles[7][69] = 4;
                    tiles[7][70] = 4; tiles[7][75] = 2; tiles[7][78] = 5; tiles[7][79] = 1; tiles[7][80] = 3; tiles[7][81] = 3; tiles[7][82] = 3; tiles[7][83] = 7; tiles[7][84] = 7; 
                    tiles[7][85] = 3; tiles[7][86] = 7; tiles[7][87] = 7; tiles[7][88] = 3; tiles[7][89] = 3; tiles[7][90] = 3; tiles[7][91] = 1; tiles[7][92] = 1;
/* Row 8 */         tiles[8][7] = 2; tiles[8][8] = 5; tiles[8][9] = 5; tiles[8][10] = 5; tiles[8][11] = 2; tiles[8][13] = 5; tiles[8][21] = 2; tiles[8][22] = 2; tiles[8][23] = 2;
                    tiles[8][31] = 2; tiles[8][33] = 17; tiles[8][35] = 2; tiles[8][36] = 4; tiles[8][49] = 1; tiles[8][50] = 6; tiles[8][51] = 6; tiles[8][52] = 2; tiles[8][53] = 1;
                    tiles[8][54] = 3; tiles[8][55] = 7; tiles[8][56] = 1; tiles[8][57] = 7; tiles[8][58] = 3; tiles[8][59] = 1; tiles[8][60] = 2;  tiles[8][61] = 6;  tiles[8][62] = 6;
                    tiles[8][63] = 1; tiles[8][71] = 1; tiles[8][72] = 1; tiles[8][79] = 1; tiles[8][80] = 1; tiles[8][81] = 1; tiles[8][82] = 3; tiles[8][83] = 3; tiles[8][84] = 3;
                    tiles[8][85] = 7; tiles[8][86] = 3; tiles[8][87] = 3; tiles[8][88] = 3; tiles[8][89] = 1; tiles[8][90] = 1; tiles[8][91] = 1; tiles[8][97] = 2; tiles[8][98] = 1;
/* Row 9 */         tiles[9][3] = 1; tiles[9][4] = 1; tiles[9][10] = 5; tiles[9][13] = 5; tiles[9][14] = 2; tiles[9][15] = 5; tiles[9][30] = 2; tiles[9][32] = 7; tiles[9][33] = 3;
                    tiles[9][34] = 7; tiles[9][48] = 6; tiles[9][49] = 6; tiles[9][50] = 6; tiles[9][55] = 3; tiles[9][57] = 3; tiles[9][62] = 6; tiles[9][63] = 6; tiles[9][64] = 6;
                    tiles[9][77] = 1; tiles[9][81] = 1; tiles[9][82] = 1; tiles[9][83] = 1; tiles[9][84] = 1; tiles[9][85] = 3; tiles[9][86] = 1; tiles[9][87] = 1; tiles[9][88] = 1;
                    tiles[9][89] = 1; tiles[9][93] = 4; tiles[9][94] = 1;
/* Row 10 */        tiles[10][10] = 5; tiles[10][13] = 5; tiles[10][56] = 3; tiles[10][76] = 3; tiles[10][84] = 3; tiles[10][85] = 1; tiles[10][86] = 3;
/* Row 11 */        tiles[11][13] = 5; tiles[11][14] = 5; tiles[11][15] = 5; tiles[11][16] = 2; tiles[11][26] = 2; tiles[11][30] = 17; tiles[11][42] = 6; tiles[11][43] = 2;
                    tiles[11][51] = 6; tiles[11][52] = 6; tiles[11][53] = 6; tiles[11][54] = 6; tiles[11][55] = 3; tiles[11][56] = 3; tiles[11][57] = 3; tiles[11][58] = 6;
                    tiles[11][59] = 6; tiles[11][60] = 6; tiles[11][61] = 6; tiles[11][75] = 1; tiles[11][83] = 3; tiles[11][84] = 4; tiles[11][85] = 3; tiles[11][86] = 4;
                    tiles[11][87] = 3;
/* Row 12 */        tiles[12][5] = 1; tiles[12][6] = 1; tiles[12][28] = 6; tiles[12][29] = 1; tiles[12][30] = 6; tiles[12][32] = 6; tiles[12][34] = 6; tiles[12][36] = 6;
                    tiles[12][37] = 6; tiles[12][38] = 1; tiles[12][76] = 2; tiles[12][83] = 4; tiles[12][84] = 4; tiles[12][85] = 3; tiles[12][86] = 4; tiles[12][87] = 4;
                    tiles[12][92] = 17; tiles[12][94] = 3; tiles[12][95] = 3;
/* Row 13 */        tiles[13][47] = 1; tiles[13][48] = 6; tiles[13][49] = 6; tiles[13][54] = 2; tiles[13][55] = 1; tiles[13][56] = 3; tiles[13][57] = 1; tiles[13][58] = 2;
                    tiles[13][63] = 6; tiles[13][64] = 6; tiles[13][65] = 1; tiles[13][71] = 16; tiles[13][77] = 2; tiles[13][78] = 2; tiles[13][85] = 4; tiles[13][93] = 2; tiles[13][94] = 3;
                    tiles[13][95] = 3; tiles[13][96] = 3; tiles[13][97] = 5; tiles[13][98] = 1; tiles[13][99] = 6;
/* Row 14 */        tiles[14][11] = 27; tiles[14][23] = 6; tiles[14][24] = 1; tiles[14][27] = 4; tiles[14][34] = 39; tiles[14][38] = 28; tiles[14][43] = 4; tiles[14][49] = 6;
                    tiles[14][50] = 1; tiles[14][53] = 6; tiles[14][54] = 6; tiles[14][55] = 6; tiles[14][56] = 3; tiles[14][57] = 6; tiles[14][58] = 6; tiles[14][59] = 6;
                    tiles[14][62] = 1; tiles[14][63] = 6; tiles[14][70] = 5; tiles[14][71] = 5; tiles[14][72] = 5; tiles[14][73] = 6; tiles[14][74] = 1; tiles[14][76] = 3;
                    tiles[14][77] = 2; tiles[14][78] = 2; tiles[14][79] = 2; tiles[14][84] = 39; tiles[14][90] = 3; tiles[14][91] = 6; tiles[14][92] = 1; tiles[14][93] = 5;
                    tiles[14][94] = 5; tiles[14][95] = 5; tiles[14][96] = 5; tiles[14][97] = 5; tiles[14][98] = 5;
/* Row 15 */        tiles[15][0] = 2; tiles[15][1] = 2; tiles[15][2] = 2; tiles[15][3] = 1; tiles[15][4] = 7; tiles[15][5] = 6; tiles[15][6] = 6; tiles[15][7] = 1;
                    tiles[15][10] = 2; tiles[15][11] = 2; tiles[15][16] = 15; tiles[15][19] = 6; tiles[15][20] = 2; tiles[15][23] = 1; tiles[15][24] = 1; tiles[15][27] = 1;
                    tiles[15][28] = 3; tiles[15][29] = 3; tiles[15][30] = 3; tiles[15][31] = 4; tiles[15][32] = 3; tiles[15][33] = 3; tiles[15][34] = 3; tiles[15][35] = 4;
                    tiles[15][36] = 3; tiles[15][37] = 6; tiles[15][38] = 6; tiles[15][39] = 6; tiles[15][40] = 4; tiles[15][41] = 6; tiles[15][42] = 1; tiles[15][43] = 4; 
                    tiles[15][50] = 6; tiles[15][51] = 6; tiles[15][56] = 3; tiles[15][61] = 6; tiles[15][62] = 6; tiles[15][71] = 5; tiles[15][72] = 5;
                    tiles[15][73] = 5; tiles[15][74] = 5; tiles[15][75] = 5; tiles[15][76] = 3; tiles[15][77] = 5; tiles[15][78] = 5; tiles[15][79] = 5; tiles[15][80] = 5;
                    tiles[15][81] = 5; tiles[15][82] = 5; tiles[15][83] = 5; tiles[15][84] = 3; tiles[15][85] = 6; tiles[15][86] = 1; tiles[15][87] = 1; tiles[15][88] = 1;
                    tiles[15][89] = 3; tiles[15][90] = 3; tiles[15][91] = 5; tiles[15][92] = 5; tiles[15][93] = 5; tiles[15][94] = 5; tiles[15][95] = 5;
/* Row 16 */        tiles[16][0] = 2; tiles[16][1] = 2; tiles[16][2] = 2; tiles[16][3] = 2; tiles[16][4] = 2; tiles[16][5] = 2; tiles[16][6] = 2; tiles[16][7] = 2;
                    tiles[16][10] = 2; tiles[16][11] = 2; tiles[16][15] = 2; tiles[16][16] = 7; tiles[16][17] = 2; tiles[16][19] = 2; tiles[16][20] = 2; tiles[16][23] = 1;
                    tiles[16][24] = 1; tiles[16][25] = 1; tiles[16][27] = 3; tiles[16][29] = 4; tiles[16][31] = 3; tiles[16][33] = 4; tiles[16][35] = 3; tiles[16][37] = 4;
                    tiles[16][39] = 3; tiles[16][41] = 4; tiles[16][43] = 4; tiles[16][45] = 1; tiles[16][46] = 1; tiles[16][51] = 6; tiles[16][52] = 6; tiles[16][55] = 7;
                    tiles[16][56] = 7; tiles[16][57] = 7; tiles[16][60] = 6; tiles[16][61] = 6; tiles[16][72] = 5; tiles[16][73] = 5; tiles[16][74] = 6; tiles[16][75] = 3;
                    tiles[16][76] = 6; tiles[16][77] = 5; tiles[16][78] = 6; tiles[16][79] = 5; tiles[16][80] = 6; tiles[16][81] = 5; tiles[16][82] = 6; tiles[16][83] = 3;
                    tiles[16][84] = 6; tiles[16][85] = 5; tiles[16][86] = 6; tiles[16][87] = 5; tiles[16][88] = 6; tiles[16][89] = 3; tiles[16][90] = 3; tiles[16][91] = 5;
                    tiles[16][92] = 5; tiles[16][93] = 5;
/* Row 17 */        tiles[17][0] = 2; tiles[17][1] = 2; tiles[17][2] = 2;  tiles[17][3] = 2; tiles[17][4] = 2; tiles[17][5] = 2; tiles[17][6] = 2; tiles[17][7] = 2;
                    tiles[17][10] = 2; tiles[17][11] = 2; tiles[17][12] = 1; tiles[17][15] = 2; tiles[17][16] = 2; tiles[17][17] = 2; tiles[17][19] = 2; tiles[17][20] = 2;
                    tiles[17][23] = 1; tiles[17][24] = 1; tiles[17][25] = 1; tiles[17][27] = 4; tiles[17][29] = 4; tiles[17][31] = 4; tiles[17][33] = 4; tiles[17][35] = 4; 
                    tiles[17][37] = 4; tiles[17][39] = 4; tiles[17][41] = 4; tiles[17][43] = 4; tiles[17][54] = 6; tiles[17][55] = 6; tiles[17][56] = 6; tiles[17][57] = 6; 
                    tiles[17][58] = 6; tiles[17][73] = 5; tiles[17][74] = 3; tiles[17][75] = 5; tiles[17][76] = 5; tiles[17][77] = 5; tiles[17][78] = 5; tiles[17][79] = 5;
                    tiles[17][80] = 5; tiles[17][81] = 5; tiles[17][82] = 3; tiles[17][83] = 5; tiles[17][84] = 5; tiles[17][85] = 5; tiles[17][86] = 5; tiles[17][87] = 5;
                    tiles[17][88] = 5; tiles[17][89] = 5; tiles[17][90] = 5;
/* Row 18 */        tiles[18][0] = 2; tiles[18][1] = 2; tiles[18][2] = 2; tiles[18][3] = 2; tiles[18][4] = 2; tiles[18][5] = 2; tiles[18][6] = 2; tiles[18][7] = 2;
                    tiles[18][10] = 2; tiles[18][11] = 2; tiles[18][12] = 1; tiles[18][15] = 2; tiles[18][16] = 2; tiles[18][17] = 2; tiles[18][19] = 2; tiles[18][20] = 2;
                    tiles[18][23] = 1; tiles[18][24] = 1; tiles[18][25] = 1; tiles[18][27] = 4; tiles[18][29] = 4; tiles[18][31] = 4; tiles[18][33] = 4; tiles[18][35] = 4;
                    tiles[18][37] = 4; tiles[18][39] = 4;  tiles[18][41] = 4; tiles[18][43] = 4; tiles[18][53] = 4; tiles[18][54] = 4; tiles[18][55] = 4; tiles[18][56] = 4;
                    tiles[18][57] = 4; tiles[18][58] = 4; tiles[18][59] = 4; tiles[18][73] = 3; tiles[18][74] = 5; tiles[18][75] = 5; tiles[18][76] = 6; tiles[18][77] = 5;   
                    tiles[18][78] = 6; tiles[18][79] = 5; tiles[18][80] = 6; tiles[18][81] = 3; tiles[18][82] = 6; tiles[18][83] = 5; tiles[18][84] = 6; tiles[18][85] = 5;
                    tiles[18][86] = 6; tiles[18][87] = 5; tiles[18][88] = 5;
/* Row 19 */        tiles[19][0] = 4; tiles[19][1] = 4; tiles[19][2] = 4; tiles[19][3] = 4; tiles[19][4] = 4; tiles[19][5] = 4; tiles[19][6] = 4; tiles[19][7] = 4;
                    tiles[19][8] = 4; tiles[19][9] = 4; tiles[19][10] = 4; tiles[19][11] = 4; tiles[19][12] = 4; tiles[19][13] = 4; tiles[19][14] = 4; tiles[19][15] = 4;
                    tiles[19][16] = 4; tiles[19][17] = 4; tiles[19][18] = 4; tiles[19][19] = 4; tiles[19][20] = 4; tiles[19][21] = 4; tiles[19][22] = 4; tiles[19][23] = 4;
                    tiles[19][24] = 4; tiles[19][25] = 4; tiles[19][26] = 4; tiles[19][27] = 4; tiles[19][28] = 4; tiles[19][29] = 4; tiles[19][30] = 4; tiles[19][31] = 4;
                    tiles[19][32] = 4; tiles[19][33] = 4; tiles[19][34] = 4; tiles[19][35] = 4; tiles[19][36] = 4; tiles[19][37] = 4; tiles[19][38] = 4; tiles[19][39] = 4;
                    tiles[19][40] = 4; tiles[19][41] = 4; tiles[19][42] = 4; tiles[19][43] = 4; tiles[19][44] = 4; tiles[19][45] = 4; tiles[19][46] = 4; tiles[19][47] = 7; 
                    tiles[19][51] = 4; tiles[19][52] = 4; tiles[19][53] = 4; tiles[19][54] = 4; tiles[19][55] = 4; tiles[19][56] = 4; tiles[19][57] = 4; tiles[19][58] = 4; 
                    tiles[19][59] = 4; tiles[19][60] = 4; tiles[19][61] = 4; tiles[19][66] = 4; tiles[19][67] = 4; tiles[19][68] = 4; tiles[19][69] = 7; tiles[19][71] = 4;
                    tiles[19][72] = 3; tiles[19][73] = 3; tiles[19][74] = 3; tiles[19][75] = 5; tiles[19][76] = 5; tiles[19][77] = 5; tiles[19][78] = 5; tiles[19][79] = 5;
                    tiles[19][80] = 5; tiles[19][81] = 5; tiles[19][82] = 5; tiles[19][83] = 5; tiles[19][84] = 5; tiles[19][85] = 5; tiles[19][86] = 5; tiles[19][87] = 5;
                    tiles[19][88] = 4; tiles[19][89] = 4; tiles[19][90] = 4; tiles[19][91] = 4; tiles[19][92] = 4; tiles[19][93] = 4; tiles[19][94] = 4; tiles[19][95] = 4;
                    tiles[19][96] = 4; tiles[19][97] = 4; tiles[19][98] = 4; tiles[19][99] = 4;
                    
        // This assignment comes last, and the field keeps this same array for the object's
        // lifetime. It is public and mutable, so callers can change cells at run time, and those
        // changes persist because the array is not rebuilt after construction.
        this.tiles = tiles;
    }
    
}
