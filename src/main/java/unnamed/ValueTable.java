package unnamed;

/**
 * Holds one fixed grid of integers and does nothing else. Every set entry is a positive multiple
 * of 8, from 8 up to 312, so any value added here that breaks that pattern stands apart from the
 * rest.
 */
public final class ValueTable {
    
    /**
     * Fixed table of 20 rows by 120 columns; entries not set below are zero.
     */
    public int[][] table;
       
    /**
     * Each call builds a new 20 by 120 array and fills it again, so instances never share storage.
     * Because the field is public and not final, a caller can change one instance's cells or
     * replace its whole array without affecting any other instance.
     */
    public ValueTable(){
               
        // The allocation must come before every assignment below. Java sets each new int element
        // to 0, which is where the zero default comes from. Valid indices are rows 0 to 19 and
        // columns 0 to 119; anything outside that throws ArrayIndexOutOfBoundsException at the
        // point of access.
        table = new int[20][120];
        // Assignments are grouped by row in ascending order, and columns rise within each row. If
        // the same cell were written twice, the later line would win silently, so keep the order
        // to make repeats easy to spot.
        table[0][83] = 72;
        
        table[1][21] = 128;
        table[1][22] = 120;
        table[1][34] = 128;
        table[1][103] = 136;
        table[1][116] = 272;
        
        table[2][35] = 136;
        table[2][115] = 8;
        table[2][116] = 24;
        
        table[3][18] = 16;
        table[3][30] = 16;
        table[3][47] = 120;
        table[3][86] = 16;
        table[3][87] = 24;
        table[3][107] = 128;
        
        table[4][11] = 128;
        table[4][12] = 120;
        table[4][16] = 8;
        table[4][18] = 40;
        table[4][20] = 16;
        table[4][28] = 16;
        table[4][30] = 40;
        table[4][32] = 8;
        table[4][46] = 136;
        table[4][80] = 24;
        table[4][81] = 8;
        table[4][101] = 8;
        table[4][102] = 24;
        table[4][113] = 8;
        table[4][114] = 16;
        
        // Within columns 14 to 34 this row mirrors around column 24. For example, columns 22 and
        // 26 both hold 8, and columns 14 and 34 both hold 16. Editing one side alone breaks that
        // symmetry.
        table[5][14] = 16;
        table[5][16] = 40;
        table[5][18] = 40;
        table[5][20] = 40;
        table[5][22] = 8;
        table[5][24] = 56;
        table[5][26] = 8;
        table[5][28] = 40;
        table[5][30] = 40;
        table[5][32] = 40;
        table[5][34] = 16;
        table[5][48] = 8;
        table[5][49] = 48;
        table[5][50] = 48;
        table[5][51] = 8;
        table[5][83] = 16;
        table[5][84] = 56;
        
        // Columns 13 to 35 mirror around column 24. Columns 23 and 25 hold 24, columns 21 and 27
        // hold 56, and the outer columns 13 and 35 both hold 56.
        table[6][13] = 56;
        table[6][14] = 40;
        table[6][15] = 32;
        table[6][16] = 40;
        table[6][17] = 56;
        table[6][18] = 40;
        table[6][19] = 32;
        table[6][20] = 40;
        table[6][21] = 56;
        table[6][22] = 48;
        table[6][23] = 24;
        table[6][24] = 48;
        table[6][25] = 24;
        table[6][26] = 48;
        table[6][27] = 56;
        table[6][28] = 40;
        table[6][29] = 32;
        table[6][30] = 40;
        table[6][31] = 56;
        table[6][32] = 40;
        table[6][33] = 32;
        table[6][34] = 40;
        table[6][35] = 56;
        table[6][99] = 8;
        table[6][100] = 16;
        table[6][101] = 24;
        table[6][103] = 8;
        table[6][104] = 56;
        table[6][105] = 8;
        table[6][111] = 8;
        table[6][112] = 56;
        table[6][113] = 16;
        
        // This row is mirrored around column 24 between columns 16 and 32. The exception is column
        // 31, set to 256, which has no partner at column 17.
        table[7][7] = 48;
        table[7][8] = 48;
        table[7][9] = 8;
        table[7][16] = 40;
        table[7][20] = 40;
        table[7][22] = 40;
        table[7][23] = 40;
        table[7][24] = 40;
        table[7][25] = 40;
        table[7][26] = 40;
        table[7][28] = 40;
        table[7][31] = 256;
        table[7][32] = 40;
        table[7][38] = 8;
        table[7][39] = 48;
        table[7][40] = 32;
        table[7][41] = 32;
        table[7][42] = 32;
        table[7][43] = 48;
        table[7][44] = 8;
        
        // Columns 16 to 32 mirror around column 24, which holds 96. That is the largest value in
        // this band of any row.
        table[8][16] = 40;
        table[8][20] = 40;
        table[8][24] = 96;
        table[8][28] = 40;
        table[8][32] = 40;
        table[8][60] = 128;
        table[8][61] = 128;
        table[8][73] = 24;
        table[8][74] = 56;
        table[8][75] = 16;
        table[8][79] = 16;
        table[8][82] = 8;
        table[8][85] = 8;
        table[8][88] = 16;
        table[8][97] = 8;
        table[8][98] = 16;
        table[8][99] = 56;
        table[8][100] = 24;
        table[8][105] = 8;
        table[8][106] = 56;
        table[8][107] = 8;
        table[8][109] = 8;
        table[8][110] = 56;
        table[8][111] = 16;
        
        
        // The eight 40s sit at matching distances either side of column 24: 14/34, 16/32, 18/30
        // and 20/28. Column 24 itself is left at zero.
        table[9][14] = 40;
        table[9][16] = 40;
        table[9][18] = 40;
        table[9][20] = 40;
        table[9][28] = 40;
        table[9][30] = 40;
        table[9][32] = 40;
        table[9][34] = 40;
        table[9][50] = 16;
        table[9][51] = 48;
        table[9][52] = 48;
        table[9][53] = 8;
        table[9][79] = 16;
        table[9][81] = 264;
        // 312 is the largest value in the table. It also appears at row 17, column 111, and at row
        // 18, column 24.
        table[9][84] = 312;
        table[9][88] = 16;
        
        
        // Columns 14 to 34 mirror around column 24, which holds 16. Columns 22 and 26 both hold
        // 24.
        table[10][14] = 40;
        table[10][18] = 40;
        table[10][22] = 24;
        table[10][24] = 16;
        table[10][26] = 24;
        table[10][30] = 40;
        table[10][34] = 40;
        table[10][57] = 32;
        table[10][59] = 24;
        table[10][61] = 88;
        table[10][62] = 24;
        table[10][64] = 32;
        table[10][69] = 48;
        table[10][70] = 48;
        table[10][71] = 8;
        table[10][78] = 8;
        table[10][79] = 8;
        table[10][80] = 24;
        table[10][81] = 8;
        table[10][82] = 24;
        table[10][83] = 8;
        table[10][84] = 8;
        table[10][85] = 24;
        table[10][86] = 8;
        table[10][87] = 24;
        table[10][88] = 8;
        table[10][89] = 8;
        table[10][95] = 8;
        table[10][96] = 16;
        table[10][97] = 56;
        table[10][98] = 56;
        table[10][99] = 24;
        table[10][106] = 8;
        table[10][107] = 56;
        table[10][108] = 56;
        table[10][109] = 8;
        table[10][110] = 16;
        
        
        // Columns 18 to 30 mirror around column 24, with 40 at columns 18, 22, 24, 26 and 30.
        table[11][9] = 48;
        table[11][10] = 8;
        table[11][11] = 24;
        table[11][18] = 40;
        table[11][22] = 40;
        table[11][24] = 40;
        table[11][26] = 40;
        table[11][30] = 40;
        table[11][36] = 16;
        table[11][37] = 16;
        table[11][44] = 48;
        table[11][45] = 56;
        table[11][46] = 48;
        table[11][47] = 8;
        table[11][56] = 32;
        table[11][57] = 32;
        table[11][58] = 24;
        table[11][59] = 32;
        table[11][60] = 32;
        table[11][61] = 24;
        table[11][62] = 32;
        table[11][63] = 24;
        table[11][64] = 32;
        table[11][65] = 32;
        table[11][66] = 8;
        
        
        // Columns 18 to 30 mirror around column 24. Columns 23 and 25 hold 24, and columns 21 and
        // 27 hold 40.
        table[12][4] = 48;
        table[12][5] = 48;
        table[12][6] = 16;
        table[12][18] = 40;
        table[12][21] = 40;
        table[12][22] = 40;
        table[12][23] = 24;
        table[12][24] = 40;
        table[12][25] = 24;
        table[12][26] = 40;
        table[12][27] = 40;
        table[12][30] = 40;
        table[12][40] = 56;
        table[12][41] = 16;
        table[12][92] = 8;
        table[12][93] = 8;
        table[12][94] = 16;
        table[12][95] = 56;
        table[12][96] = 56;
        table[12][97] = 56;
        table[12][98] = 24;
        table[12][107] = 8;
        table[12][108] = 56;
        table[12][109] = 56;
        table[12][110] = 8;
        table[12][115] = 120;
        table[12][116] = 128;
        table[12][119] = 8;
        
        // This row repeats the same three-column run twice, 40 at columns 23 to 25 and again at 73
        // to 75. Nothing else in the row is set.
        table[13][23] = 40;
        table[13][24] = 40;
        table[13][25] = 40;
        table[13][73] = 40;
        table[13][74] = 40;
        table[13][75] = 40;
        
        
        table[14][24] = 40;
        table[14][53] = 136;
        table[14][78] = 48;
        table[14][79] = 48;
        table[14][82] = 48;
        table[14][83] = 48;
        table[14][86] = 48;
        table[14][87] = 48;
        table[14][88] = 48;
        table[14][89] = 8;
        table[14][104] = 8;
        table[14][105] = 56;
        table[14][106] = 8;
        table[14][108] = 8;
        table[14][109] = 56;
        table[14][110] = 24;
        table[14][111] = 56;
        table[14][112] = 8;
        table[14][118] = 8;
        table[14][119] = 56;
        
        table[15][0] = 16;
        table[15][1] = 8;
        table[15][2] = 56;
        table[15][13] = 56;
        table[15][35] = 56;
        table[15][52] = 120;
        
        
        // Rows 15 to 19 are the only rows with entries in the first three columns.
        table[16][0] = 16;
        table[16][1] = 16;
        table[16][2] = 16;
        table[16][5] = 16;
        table[16][11] = 16;
        table[16][12] = 32;
        table[16][13] = 48;
        table[16][14] = 32;
        table[16][15] = 48;
        table[16][23] = 136;
        table[16][25] = 136;
        table[16][33] = 48;
        table[16][34] = 32;
        table[16][35] = 48;
        table[16][36] = 32;
        table[16][37] = 16;
        table[16][65] = 16;
        table[16][66] = 16;
        table[16][75] = 128;
        table[16][79] = 136;
        table[16][85] = 128;
        table[16][95] = 120;
        table[16][102] = 8;
        table[16][103] = 56;
        table[16][104] = 56;
        table[16][105] = 8;
        table[16][107] = 136;
        table[16][109] = 8;
        table[16][110] = 56;
        table[16][111] = 56;
        table[16][112] = 56;
        table[16][113] = 56;
        table[16][114] = 8;
        table[16][117] = 8;
        table[16][118] = 56;
        table[16][119] = 24;
        
        table[17][0] = 16;
        table[17][1] = 16;
        table[17][2] = 16;
        table[17][3] = 24;
        table[17][5] = 16;
        table[17][6] = 16;
        table[17][9] = 48;
        table[17][10] = 8;
        table[17][11] = 48;
        table[17][13] = 48;
        table[17][15] = 48;
        table[17][16] = 24;
        table[17][17] = 16;
        table[17][31] = 16;
        table[17][32] = 24;
        table[17][33] = 48;
        table[17][35] = 48;
        table[17][37] = 48;
        table[17][38] = 8;
        table[17][39] = 48;
        table[17][42] = 48;
        table[17][43] = 8;
        table[17][55] = 8;
        table[17][56] = 8;
        table[17][60] = 48;
        table[17][61] = 8;
        table[17][65] = 16;
        table[17][66] = 16;
        table[17][69] = 16;
        table[17][70] = 56;
        table[17][99] = 32;
        table[17][111] = 312;
        table[17][119] = 248;
        
        table[18][0] = 16;
        table[18][1] = 16;
        table[18][2] = 16;
        table[18][3] = 8;
        table[18][4] = 8;
        table[18][5] = 16;
        table[18][6] = 16;
        table[18][7] = 24;
        table[18][8] = 24;
        table[18][9] = 48;
        table[18][11] = 48;
        table[18][13] = 48;
        table[18][15] = 48;
        table[18][17] = 48;
        table[18][18] = 24;
        table[18][19] = 56;
        table[18][24] = 312;
        table[18][29] = 56;
        table[18][31] = 48;
        table[18][33] = 48;
        table[18][35] = 48;
        table[18][37] = 48;
        table[18][39] = 48;
        table[18][40] = 24;
        table[18][41] = 24;
        table[18][42] = 48;
        table[18][43] = 8;
        table[18][44] = 16;
        table[18][45] = 16;
        table[18][46] = 48;
        table[18][47] = 48;
        table[18][48] = 48;
        table[18][49] = 8;
        table[18][50] = 48;
        table[18][51] = 8;
        table[18][55] = 8;
        table[18][56] = 8;
        table[18][57] = 32;
        table[18][58] = 24;
        table[18][59] = 32;
        table[18][60] = 48;
        table[18][61] = 8;
        table[18][62] = 32;
        table[18][63] = 24;
        table[18][64] = 32;
        table[18][65] = 16;
        table[18][66] = 16;
        table[18][69] = 16;
        table[18][70] = 16;
        table[18][72] = 56;
        table[18][73] = 48;
        table[18][76] = 56;
        table[18][77] = 16;
        table[18][80] = 48;
        table[18][81] = 48;
        table[18][82] = 48;
        table[18][85] = 48;
        table[18][86] = 56;
        table[18][87] = 56;
        table[18][88] = 32;
        table[18][90] = 48;
        table[18][91] = 24;
        table[18][92] = 48;
        table[18][93] = 48;
        table[18][96] = 8;
        table[18][97] = 24;
        table[18][98] = 24;
        table[18][99] = 32;
        table[18][100] = 8;
        table[18][101] = 56;
        table[18][102] = 56;
        table[18][103] = 56;
        table[18][104] = 56;
        table[18][105] = 32;
        table[18][106] = 32;
        table[18][107] = 32;
        table[18][108] = 32;
        table[18][109] = 32;
        table[18][110] = 8;
        table[18][111] = 56;
        table[18][112] = 56;
        table[18][113] = 24;
        table[18][114] = 56;
        table[18][115] = 56;
        table[18][116] = 8;
        table[18][117] = 24;
        table[18][118] = 32;
        table[18][119] = 32;
        
        
        // This is the most densely filled row; most columns from 0 to 70 are set.
        table[19][0] = 16;
        table[19][1] = 16;
        table[19][2] = 16;
        table[19][3] = 8;
        table[19][4] = 8;
        table[19][5] = 16;
        table[19][6] = 16;
        table[19][9] = 48;
        table[19][10] = 48;
        table[19][11] = 48;
        table[19][12] = 24;
        table[19][13] = 48;
        table[19][14] = 24;
        table[19][15] = 48;
        table[19][16] = 48;
        table[19][17] = 48;
        table[19][19] = 48;
        table[19][20] = 24;
        table[19][21] = 8;
        table[19][22] = 24;
        table[19][23] = 48;
        table[19][24] = 56;
        table[19][25] = 48;
        table[19][26] = 24;
        table[19][27] = 8;
        table[19][28] = 24;
        table[19][29] = 48;
        table[19][30] = 24;
        table[19][31] = 48;
        table[19][32] = 48;
        table[19][33] = 48;
        table[19][34] = 24;
        table[19][35] = 48;
        table[19][36] = 24;
        table[19][37] = 48;
        table[19][38] = 48;
        table[19][39] = 48;
        table[19][42] = 48;
        table[19][43] = 8;
        table[19][44] = 16;
        table[19][45] = 16;
        table[19][46] = 48;
        table[19][47] = 48;
        table[19][48] = 48;
        table[19][49] = 8;
        table[19][50] = 48;
        table[19][51] = 8;
        table[19][54] = 24;
        table[19][55] = 8;
        table[19][56] = 8;
        table[19][57] = 24;
        table[19][58] = 32;
        table[19][59] = 24;
        table[19][60] = 48;
        table[19][61] = 8;
        table[19][62] = 24;
        table[19][63] = 32;
        table[19][64] = 24;
        table[19][65] = 16;
        table[19][66] = 16;
        table[19][67] = 24;
        table[19][68] = 24;
        table[19][69] = 16;
        table[19][70] = 16;
        table[19][72] = 16;
        table[19][73] = 16;
        table[19][76] = 16;
        table[19][77] = 16;
        table[19][80] = 16;
        table[19][81] = 16;
        table[19][82] = 16;
        table[19][85] = 8;
        table[19][86] = 8;
        table[19][87] = 8;
        table[19][88] = 8;
        table[19][90] = 48;
        table[19][91] = 48;
        table[19][92] = 48;
        table[19][93] = 48;
        table[19][96] = 8;
        table[19][97] = 8;
        table[19][98] = 24;
        table[19][99] = 24;
        table[19][105] = 24;
        table[19][106] = 24;
        table[19][107] = 24;
        table[19][108] = 24;
        table[19][109] = 24;
        table[19][117] = 24;
        table[19][118] = 24;
        table[19][119] = 24;
        
    }  
}
