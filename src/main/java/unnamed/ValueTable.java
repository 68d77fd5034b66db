/*
 * Builds a fixed 20-row by 120-column integer table in its constructor and exposes it through the
 * public grid field, which callers index as grid[row][column]. The constructor first allocates the
 * array, whose cells Java fills with zero, then writes each nonzero entry with a literal
 * assignment. Because every written value is positive, a reader can tell a set cell from an unset
 * one by testing for zero. There is no other method, and the array is the only state: it is built
 * once per instance and afterwards read or changed directly through the field. Many rows place
 * their left-hand entries symmetrically about column 24, and several runs recur across
 * neighbouring rows.
 */
package unnamed;

/**
 * Level 28's grid. Every set entry is a positive multiple of 8, from 8 up to 312, because each
 * value is stored shifted left by 28 % 5 = 3, which the loader undoes.
 */
public final class ValueTable {
    
    /**
     * Fixed table of 20 rows by 120 columns; entries not set below are zero.
     */
    public int[][] grid;
       
    /**
     * Takes no arguments and does all its work by direct assignment, so every instance starts with
     * the same contents. Each call allocates a fresh array, so writes made through one instance's
     * grid do not show up in another's.
     */
    public ValueTable(){
               
        // The allocation must come before every write below, because until it runs grid is null
        // and any indexed store would throw NullPointerException. Row indices run 0 to 19 and
        // column indices 0 to 119; anything outside throws ArrayIndexOutOfBoundsException, both
        // here and for callers reading grid.
        grid = new int[20][120];
        // Row 0 holds a single nonzero entry. Shifting right by 3, as the class comment describes,
        // turns 72 into 9.
        grid[0][83] = 72;
        
        // Column 116 holds 272, the largest value in rows 0 to 6, which becomes 34 after a right
        // shift by 3.
        grid[1][21] = 128;
        grid[1][22] = 120;
        grid[1][34] = 128;
        grid[1][103] = 136;
        grid[1][116] = 272;
        
        grid[2][35] = 136;
        grid[2][115] = 8;
        grid[2][116] = 24;
        
        // Columns 18 and 30 both hold 16 and sit at equal distances from column 24 (24 - 6 and 24
        // + 6).
        grid[3][18] = 16;
        grid[3][30] = 16;
        grid[3][47] = 120;
        grid[3][86] = 16;
        grid[3][87] = 24;
        grid[3][107] = 128;
        
        // Cells paired about column 24 match value for value: 16 and 32 both hold 8, 18 and 30
        // both hold 40, and 20 and 28 both hold 16. Columns 11 and 12 repeat the 128, 120 pair
        // that row 1 has at columns 21 and 22.
        grid[4][11] = 128;
        grid[4][12] = 120;
        grid[4][16] = 8;
        grid[4][18] = 40;
        grid[4][20] = 16;
        grid[4][28] = 16;
        grid[4][30] = 40;
        grid[4][32] = 8;
        grid[4][46] = 136;
        grid[4][80] = 24;
        grid[4][81] = 8;
        grid[4][101] = 8;
        grid[4][102] = 24;
        grid[4][113] = 8;
        grid[4][114] = 16;
        
        // The even columns 14 to 34 are all set and mirror about column 24, which holds 56; for
        // example, 22 and 26 both hold 8, and 14 and 34 both hold 16.
        grid[5][14] = 16;
        grid[5][16] = 40;
        grid[5][18] = 40;
        grid[5][20] = 40;
        grid[5][22] = 8;
        grid[5][24] = 56;
        grid[5][26] = 8;
        grid[5][28] = 40;
        grid[5][30] = 40;
        grid[5][32] = 40;
        grid[5][34] = 16;
        // Columns 48 to 51 hold 8, 48, 48, 8, which reads the same in both directions.
        grid[5][48] = 8;
        grid[5][49] = 48;
        grid[5][50] = 48;
        grid[5][51] = 8;
        grid[5][83] = 16;
        grid[5][84] = 56;
        
        // Columns 13 to 35 form an unbroken run of 23 entries, the longest in rows 0 to 14, and
        // each column c holds the same value as column 48 - c; for example, 23 and 25 both hold
        // 24, and 13 and 35 both hold 56.
        grid[6][13] = 56;
        grid[6][14] = 40;
        grid[6][15] = 32;
        grid[6][16] = 40;
        grid[6][17] = 56;
        grid[6][18] = 40;
        grid[6][19] = 32;
        grid[6][20] = 40;
        grid[6][21] = 56;
        grid[6][22] = 48;
        grid[6][23] = 24;
        grid[6][24] = 48;
        grid[6][25] = 24;
        grid[6][26] = 48;
        grid[6][27] = 56;
        grid[6][28] = 40;
        grid[6][29] = 32;
        grid[6][30] = 40;
        grid[6][31] = 56;
        grid[6][32] = 40;
        grid[6][33] = 32;
        grid[6][34] = 40;
        grid[6][35] = 56;
        grid[6][99] = 8;
        grid[6][100] = 16;
        grid[6][101] = 24;
        grid[6][103] = 8;
        grid[6][104] = 56;
        grid[6][105] = 8;
        grid[6][111] = 8;
        grid[6][112] = 56;
        grid[6][113] = 16;
        
        // Most set cells from column 16 to column 32 hold 40, but column 31 holds 256, the largest
        // value in this row.
        grid[7][7] = 48;
        grid[7][8] = 48;
        grid[7][9] = 8;
        grid[7][16] = 40;
        grid[7][20] = 40;
        grid[7][22] = 40;
        grid[7][23] = 40;
        grid[7][24] = 40;
        grid[7][25] = 40;
        grid[7][26] = 40;
        grid[7][28] = 40;
        grid[7][31] = 256;
        grid[7][32] = 40;
        // Columns 38 to 44 read 8, 48, 32, 32, 32, 48, 8, the same forwards and backwards.
        grid[7][38] = 8;
        grid[7][39] = 48;
        grid[7][40] = 32;
        grid[7][41] = 32;
        grid[7][42] = 32;
        grid[7][43] = 48;
        grid[7][44] = 8;
        
        // Columns 16 to 32 mirror around column 24, which holds 96.
        grid[8][16] = 40;
        grid[8][20] = 40;
        grid[8][24] = 96;
        grid[8][28] = 40;
        grid[8][32] = 40;
        // Past column 59 this row follows no mirror pattern; its 16s at columns 79 and 88 line up
        // with 16s in the same columns of row 9.
        grid[8][60] = 128;
        grid[8][61] = 128;
        grid[8][73] = 24;
        grid[8][74] = 56;
        grid[8][75] = 16;
        grid[8][79] = 16;
        grid[8][82] = 8;
        grid[8][85] = 8;
        grid[8][88] = 16;
        grid[8][97] = 8;
        grid[8][98] = 16;
        grid[8][99] = 56;
        grid[8][100] = 24;
        grid[8][105] = 8;
        grid[8][106] = 56;
        grid[8][107] = 8;
        grid[8][109] = 8;
        grid[8][110] = 56;
        grid[8][111] = 16;
        
        
        // All eight left-hand entries hold 40 at even columns paired about 24 (14 with 34, 16 with
        // 32, 18 with 30, 20 with 28), and column 24 itself is left unset in this row.
        grid[9][14] = 40;
        grid[9][16] = 40;
        grid[9][18] = 40;
        grid[9][20] = 40;
        grid[9][28] = 40;
        grid[9][30] = 40;
        grid[9][32] = 40;
        grid[9][34] = 40;
        grid[9][50] = 16;
        grid[9][51] = 48;
        grid[9][52] = 48;
        grid[9][53] = 8;
        grid[9][79] = 16;
        grid[9][81] = 264;
        // Column 84 holds 312, the largest value in the table, which becomes 39 after a right
        // shift by 3. The same value appears again at row 17 column 111 and row 18 column 24.
        grid[9][84] = 312;
        grid[9][88] = 16;
        
        
        // The left-hand entries pair about column 24, which holds 16. Columns 78 to 89 form a
        // twelve-cell run in which each column c matches column 167 - c; for example, 80 and 87
        // both hold 24, and 83 and 84 both hold 8.
        grid[10][14] = 40;
        grid[10][18] = 40;
        grid[10][22] = 24;
        grid[10][24] = 16;
        grid[10][26] = 24;
        grid[10][30] = 40;
        grid[10][34] = 40;
        grid[10][57] = 32;
        grid[10][59] = 24;
        grid[10][61] = 88;
        grid[10][62] = 24;
        grid[10][64] = 32;
        grid[10][69] = 48;
        grid[10][70] = 48;
        grid[10][71] = 8;
        grid[10][78] = 8;
        grid[10][79] = 8;
        grid[10][80] = 24;
        grid[10][81] = 8;
        grid[10][82] = 24;
        grid[10][83] = 8;
        grid[10][84] = 8;
        grid[10][85] = 24;
        grid[10][86] = 8;
        grid[10][87] = 24;
        grid[10][88] = 8;
        grid[10][89] = 8;
        grid[10][95] = 8;
        grid[10][96] = 16;
        grid[10][97] = 56;
        grid[10][98] = 56;
        grid[10][99] = 24;
        grid[10][106] = 8;
        grid[10][107] = 56;
        grid[10][108] = 56;
        grid[10][109] = 8;
        grid[10][110] = 16;
        
        
        // Columns 18 to 30 keep the mirror about column 24, with all five entries equal to 40.
        // Columns 56 to 66 form an eleven-cell run of 32s and 24s that ends in 8.
        grid[11][9] = 48;
        grid[11][10] = 8;
        grid[11][11] = 24;
        grid[11][18] = 40;
        grid[11][22] = 40;
        grid[11][24] = 40;
        grid[11][26] = 40;
        grid[11][30] = 40;
        grid[11][36] = 16;
        grid[11][37] = 16;
        grid[11][44] = 48;
        grid[11][45] = 56;
        grid[11][46] = 48;
        grid[11][47] = 8;
        grid[11][56] = 32;
        grid[11][57] = 32;
        grid[11][58] = 24;
        grid[11][59] = 32;
        grid[11][60] = 32;
        grid[11][61] = 24;
        grid[11][62] = 32;
        grid[11][63] = 24;
        grid[11][64] = 32;
        grid[11][65] = 32;
        grid[11][66] = 8;
        
        
        // Columns 21 to 27 read 40, 40, 24, 40, 24, 40, 40 centred on column 24, and the 40s at
        // columns 18 and 30 complete the mirror.
        grid[12][4] = 48;
        grid[12][5] = 48;
        grid[12][6] = 16;
        grid[12][18] = 40;
        grid[12][21] = 40;
        grid[12][22] = 40;
        grid[12][23] = 24;
        grid[12][24] = 40;
        grid[12][25] = 24;
        grid[12][26] = 40;
        grid[12][27] = 40;
        grid[12][30] = 40;
        grid[12][40] = 56;
        grid[12][41] = 16;
        grid[12][92] = 8;
        grid[12][93] = 8;
        grid[12][94] = 16;
        grid[12][95] = 56;
        grid[12][96] = 56;
        grid[12][97] = 56;
        grid[12][98] = 24;
        grid[12][107] = 8;
        grid[12][108] = 56;
        grid[12][109] = 56;
        grid[12][110] = 8;
        // Columns 115 and 116 hold 120 then 128, the reverse of the 128, 120 order at row 1
        // columns 21 and 22 and row 4 columns 11 and 12.
        grid[12][115] = 120;
        grid[12][116] = 128;
        grid[12][119] = 8;
        
        // The same three-cell run of 40 appears twice, at columns 23 to 25 and again fifty columns
        // later at 73 to 75.
        grid[13][23] = 40;
        grid[13][24] = 40;
        grid[13][25] = 40;
        grid[13][73] = 40;
        grid[13][74] = 40;
        grid[13][75] = 40;
        
        
        grid[14][24] = 40;
        grid[14][53] = 136;
        // Columns 78 to 88 hold 48 in groups of two, two and three, split by unset cells at 80,
        // 81, 84 and 85; column 89 closes the group with 8.
        grid[14][78] = 48;
        grid[14][79] = 48;
        grid[14][82] = 48;
        grid[14][83] = 48;
        grid[14][86] = 48;
        grid[14][87] = 48;
        grid[14][88] = 48;
        grid[14][89] = 8;
        grid[14][104] = 8;
        grid[14][105] = 56;
        grid[14][106] = 8;
        grid[14][108] = 8;
        grid[14][109] = 56;
        grid[14][110] = 24;
        grid[14][111] = 56;
        grid[14][112] = 8;
        grid[14][118] = 8;
        grid[14][119] = 56;
        
        // Columns 13 and 35 both hold 56, still symmetric about column 24. Columns 0 to 2 start a
        // left-edge block that rows 16 to 19 continue with 16 in each of those three columns.
        grid[15][0] = 16;
        grid[15][1] = 8;
        grid[15][2] = 56;
        grid[15][13] = 56;
        grid[15][35] = 56;
        grid[15][52] = 120;
        
        
        // Columns 11 to 15 mirror columns 33 to 37 about column 24 (11 and 37 both hold 16, 13 and
        // 35 both hold 48), as do the 136s at 23 and 25. Columns 65 and 66 hold 16 here and in
        // each of rows 17 to 19.
        grid[16][0] = 16;
        grid[16][1] = 16;
        grid[16][2] = 16;
        grid[16][5] = 16;
        grid[16][11] = 16;
        grid[16][12] = 32;
        grid[16][13] = 48;
        grid[16][14] = 32;
        grid[16][15] = 48;
        grid[16][23] = 136;
        grid[16][25] = 136;
        grid[16][33] = 48;
        grid[16][34] = 32;
        grid[16][35] = 48;
        grid[16][36] = 32;
        grid[16][37] = 16;
        grid[16][65] = 16;
        grid[16][66] = 16;
        grid[16][75] = 128;
        grid[16][79] = 136;
        grid[16][85] = 128;
        grid[16][95] = 120;
        grid[16][102] = 8;
        grid[16][103] = 56;
        grid[16][104] = 56;
        grid[16][105] = 8;
        grid[16][107] = 136;
        grid[16][109] = 8;
        grid[16][110] = 56;
        grid[16][111] = 56;
        grid[16][112] = 56;
        grid[16][113] = 56;
        grid[16][114] = 8;
        grid[16][117] = 8;
        grid[16][118] = 56;
        grid[16][119] = 24;
        
        grid[17][0] = 16;
        grid[17][1] = 16;
        grid[17][2] = 16;
        grid[17][3] = 24;
        grid[17][5] = 16;
        grid[17][6] = 16;
        // Columns 9 to 17 mirror columns 31 to 39 about column 24; for example, 10 and 38 both
        // hold 8, and 16 and 32 both hold 24.
        grid[17][9] = 48;
        grid[17][10] = 8;
        grid[17][11] = 48;
        grid[17][13] = 48;
        grid[17][15] = 48;
        grid[17][16] = 24;
        grid[17][17] = 16;
        grid[17][31] = 16;
        grid[17][32] = 24;
        grid[17][33] = 48;
        grid[17][35] = 48;
        grid[17][37] = 48;
        grid[17][38] = 8;
        grid[17][39] = 48;
        grid[17][42] = 48;
        grid[17][43] = 8;
        grid[17][55] = 8;
        grid[17][56] = 8;
        grid[17][60] = 48;
        grid[17][61] = 8;
        grid[17][65] = 16;
        grid[17][66] = 16;
        grid[17][69] = 16;
        grid[17][70] = 56;
        grid[17][99] = 32;
        grid[17][111] = 312;
        // Column 119 holds 248, which becomes 31 after a right shift by 3.
        grid[17][119] = 248;
        
        grid[18][0] = 16;
        grid[18][1] = 16;
        grid[18][2] = 16;
        grid[18][3] = 8;
        grid[18][4] = 8;
        grid[18][5] = 16;
        grid[18][6] = 16;
        grid[18][7] = 24;
        grid[18][8] = 24;
        grid[18][9] = 48;
        grid[18][11] = 48;
        grid[18][13] = 48;
        grid[18][15] = 48;
        grid[18][17] = 48;
        grid[18][18] = 24;
        grid[18][19] = 56;
        // Column 24 holds the third cell with value 312, directly below the left-hand mirror
        // blocks of the rows above.
        grid[18][24] = 312;
        grid[18][29] = 56;
        grid[18][31] = 48;
        grid[18][33] = 48;
        grid[18][35] = 48;
        grid[18][37] = 48;
        grid[18][39] = 48;
        grid[18][40] = 24;
        grid[18][41] = 24;
        grid[18][42] = 48;
        grid[18][43] = 8;
        grid[18][44] = 16;
        grid[18][45] = 16;
        grid[18][46] = 48;
        grid[18][47] = 48;
        grid[18][48] = 48;
        grid[18][49] = 8;
        grid[18][50] = 48;
        grid[18][51] = 8;
        grid[18][55] = 8;
        grid[18][56] = 8;
        grid[18][57] = 32;
        grid[18][58] = 24;
        grid[18][59] = 32;
        grid[18][60] = 48;
        grid[18][61] = 8;
        grid[18][62] = 32;
        grid[18][63] = 24;
        grid[18][64] = 32;
        grid[18][65] = 16;
        grid[18][66] = 16;
        grid[18][69] = 16;
        grid[18][70] = 16;
        grid[18][72] = 56;
        grid[18][73] = 48;
        grid[18][76] = 56;
        grid[18][77] = 16;
        grid[18][80] = 48;
        grid[18][81] = 48;
        grid[18][82] = 48;
        grid[18][85] = 48;
        grid[18][86] = 56;
        grid[18][87] = 56;
        grid[18][88] = 32;
        grid[18][90] = 48;
        grid[18][91] = 24;
        grid[18][92] = 48;
        grid[18][93] = 48;
        grid[18][96] = 8;
        grid[18][97] = 24;
        grid[18][98] = 24;
        grid[18][99] = 32;
        grid[18][100] = 8;
        grid[18][101] = 56;
        grid[18][102] = 56;
        grid[18][103] = 56;
        grid[18][104] = 56;
        // Columns 105 to 109 all hold 32; row 19 sets the same five columns to 24.
        grid[18][105] = 32;
        grid[18][106] = 32;
        grid[18][107] = 32;
        grid[18][108] = 32;
        grid[18][109] = 32;
        grid[18][110] = 8;
        grid[18][111] = 56;
        grid[18][112] = 56;
        grid[18][113] = 24;
        grid[18][114] = 56;
        grid[18][115] = 56;
        grid[18][116] = 8;
        grid[18][117] = 24;
        grid[18][118] = 32;
        grid[18][119] = 32;
        
        
        // Row 19 is the last index the 20-row array allows. Its columns 0 to 6 repeat row 18's
        // values (16, 16, 16, 8, 8, 16, 16), but columns 7 and 8, which row 18 sets to 24, stay
        // unset here.
        grid[19][0] = 16;
        grid[19][1] = 16;
        grid[19][2] = 16;
        grid[19][3] = 8;
        grid[19][4] = 8;
        grid[19][5] = 16;
        grid[19][6] = 16;
        grid[19][9] = 48;
        grid[19][10] = 48;
        grid[19][11] = 48;
        grid[19][12] = 24;
        grid[19][13] = 48;
        grid[19][14] = 24;
        grid[19][15] = 48;
        grid[19][16] = 48;
        grid[19][17] = 48;
        grid[19][19] = 48;
        grid[19][20] = 24;
        grid[19][21] = 8;
        grid[19][22] = 24;
        grid[19][23] = 48;
        grid[19][24] = 56;
        grid[19][25] = 48;
        grid[19][26] = 24;
        grid[19][27] = 8;
        grid[19][28] = 24;
        grid[19][29] = 48;
        grid[19][30] = 24;
        grid[19][31] = 48;
        grid[19][32] = 48;
        grid[19][33] = 48;
        grid[19][34] = 24;
        grid[19][35] = 48;
        grid[19][36] = 24;
        grid[19][37] = 48;
        grid[19][38] = 48;
        grid[19][39] = 48;
        grid[19][42] = 48;
        grid[19][43] = 8;
        grid[19][44] = 16;
        grid[19][45] = 16;
        grid[19][46] = 48;
        grid[19][47] = 48;
        grid[19][48] = 48;
        grid[19][49] = 8;
        grid[19][50] = 48;
        grid[19][51] = 8;
        grid[19][54] = 24;
        grid[19][55] = 8;
        grid[19][56] = 8;
        grid[19][57] = 24;
        grid[19][58] = 32;
        grid[19][59] = 24;
        grid[19][60] = 48;
        grid[19][61] = 8;
        grid[19][62] = 24;
        grid[19][63] = 32;
        grid[19][64] = 24;
        grid[19][65] = 16;
        grid[19][66] = 16;
        grid[19][67] = 24;
        grid[19][68] = 24;
        grid[19][69] = 16;
        grid[19][70] = 16;
        grid[19][72] = 16;
        grid[19][73] = 16;
        grid[19][76] = 16;
        grid[19][77] = 16;
        grid[19][80] = 16;
        grid[19][81] = 16;
        grid[19][82] = 16;
        grid[19][85] = 8;
        grid[19][86] = 8;
        grid[19][87] = 8;
        grid[19][88] = 8;
        // Columns 90 to 93 all hold 48 here, where row 18 has 48, 24, 48, 48 in the same columns.
        grid[19][90] = 48;
        grid[19][91] = 48;
        grid[19][92] = 48;
        grid[19][93] = 48;
        grid[19][96] = 8;
        grid[19][97] = 8;
        grid[19][98] = 24;
        grid[19][99] = 24;
        grid[19][105] = 24;
        grid[19][106] = 24;
        grid[19][107] = 24;
        grid[19][108] = 24;
        grid[19][109] = 24;
        // Columns 117 to 119 end the table with 24 each. Column 119 is the highest column index,
        // so any write further right would throw.
        grid[19][117] = 24;
        grid[19][118] = 24;
        grid[19][119] = 24;
        
    }  
}
