/*
 * Builds a fixed table of integer codes and exposes it through the public grid field; the class
 * has no other members. The constructor fills the table from top to bottom. Each block allocates a
 * fresh zeroed row, sets a few columns to literal values and stores the row at rowIndex, then
 * advances it. No two rows share an array, so a write to one cell changes only that row. The
 * constructor takes no arguments, so every instance holds the same values.
 */
package unnamed;

/**
 * Level 4's grid, 100 rows by 20 columns, built once in the constructor, read as grid[r][c] with r in 0..99
 * and c in 0..19. Every nonzero value is a multiple of 16. Any cell not written keeps Java's
 * default of 0.
 */
public final class SpriteTable {
    /**
     * Public and reassignable; each instance allocates its own rows, so a change made through one
     * SpriteTable does not show in another.
     */
    public int[][] grid;

    /**
     * Runs straight through with no loops or branches, and allocates 100 rows of 20 ints (2000
     * cells) per instance.
     */
    public SpriteTable() {
        // Length 100 matches the 100 blocks exactly. One more block would throw
        // ArrayIndexOutOfBoundsException on its store, and one fewer would leave grid[99] null.
        int[][] table = new int[100][];
        // Index of the next row to store; it is 1 when the first filled block runs and 100 after
        // the last block, equal to the table's length.
        int rowIndex = 0;
        // Reused by every block; each block assigns a new int[20] before writing to it, so the
        // stored rows stay distinct.
        int[] row;
        
        // rowIndex 0 - empty
        table[rowIndex++] = new int[20];
        // grid is assigned after row 0 is stored, so every later block writes through grid into
        // this same array.
        grid = table;
        
        // rowIndex 1
        row = new int[20];
        // The only cell set in row 1; row 2 below sets columns 12 to 14, the cells under and
        // beside it, to 16.
        row[13] = 272;
        // The post-increment stores at the current index before advancing it: here into grid[1],
        // which leaves rowIndex at 2.
        grid[rowIndex++] = row;
        
        // rowIndex 2
        row = new int[20];
        row[12] = 16;
        row[13] = 16;
        row[14] = 16;
        grid[rowIndex++] = row;
        
        // rowIndex 3
        row = new int[20];
        // Columns 0 to 2 hold 96 in this row and 80 in row 4 below.
        row[0] = 96;
        row[1] = 96;
        row[2] = 96;
        row[10] = 64;
        row[13] = 624;
        row[16] = 64;
        // 368 appears only in this cell.
        row[19] = 368;
        grid[rowIndex++] = row;
        
        // rowIndex 4
        row = new int[20];
        // Row 4 sets 16 of its 20 cells; only columns 3 to 6 stay 0.
        row[0] = 80;
        row[1] = 80;
        row[2] = 80;
        row[7] = 112;
        row[8] = 112;
        row[9] = 96;
        row[10] = 32;
        row[11] = 48;
        row[12] = 64;
        row[13] = 64;
        row[14] = 112;
        row[15] = 112;
        row[16] = 64;
        row[17] = 48;
        row[18] = 32;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 5
        row = new int[20];
        row[3] = 48;
        row[4] = 16;
        row[7] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 6
        row = new int[20];
        // From here column 0 holds 80 through row 10, 48 in rows 11 to 16, and 80 again in rows 17
        // to 30.
        row[0] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 7
        row = new int[20];
        row[0] = 80;
        row[1] = 112;
        // Column 19 is 80 in every row from 7 to 31 except row 13, where it is 112.
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 8
        row = new int[20];
        row[0] = 80;
        row[1] = 112;
        row[2] = 96;
        row[3] = 112;
        // One of three cells holding 240; the others are grid[74][18] and grid[77][0].
        row[8] = 240;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 9
        row = new int[20];
        row[0] = 80;
        row[3] = 112;
        row[15] = 32;
        row[16] = 112;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 10
        row = new int[20];
        row[0] = 80;
        row[3] = 112;
        row[4] = 32;
        row[6] = 112;
        row[7] = 112;
        row[8] = 96;
        row[9] = 64;
        row[10] = 112;
        row[11] = 112;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 11
        row = new int[20];
        row[0] = 48;
        row[11] = 112;
        row[12] = 96;
        row[13] = 32;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 12
        row = new int[20];
        row[0] = 48;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 13
        row = new int[20];
        row[0] = 48;
        // 384 appears only in this cell.
        row[1] = 384;
        row[17] = 112;
        row[18] = 112;
        // Row 14 below puts 80 in columns 17 to 19, under these three 112s.
        row[19] = 112;
        grid[rowIndex++] = row;
        
        // rowIndex 14
        row = new int[20];
        row[0] = 48;
        row[1] = 80;
        row[2] = 80;
        row[3] = 96;
        row[4] = 80;
        row[10] = 32;
        row[11] = 64;
        row[12] = 64;
        row[13] = 64;
        row[15] = 112;
        row[16] = 112;
        row[17] = 80;
        row[18] = 80;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 15
        row = new int[20];
        row[0] = 48;
        row[15] = 80;
        row[16] = 80;
        row[17] = 80;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 16
        row = new int[20];
        row[0] = 48;
        row[5] = 16;
        row[7] = 48;
        row[12] = 48;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 17
        row = new int[20];
        row[0] = 80;
        row[1] = 112;
        row[2] = 112;
        row[3] = 112;
        row[11] = 48;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 18
        row = new int[20];
        // Rows 18, 24 and 27 set only their two edge columns, both to 80, as row 92 does.
        row[0] = 80;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 19
        row = new int[20];
        row[0] = 80;
        row[5] = 64;
        row[6] = 96;
        row[7] = 64;
        row[8] = 16;
        row[14] = 64;
        row[17] = 624;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 20
        row = new int[20];
        row[0] = 80;
        row[14] = 16;
        // Columns 15 to 18 hold 48 here, as columns 15 to 19 do in row 32.
        row[15] = 48;
        row[16] = 48;
        row[17] = 48;
        row[18] = 48;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 21
        row = new int[20];
        row[0] = 80;
        row[3] = 48;
        row[4] = 48;
        row[9] = 80;
        row[10] = 64;
        row[11] = 112;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 22
        row = new int[20];
        row[0] = 80;
        row[7] = 48;
        row[8] = 48;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 23
        row = new int[20];
        row[0] = 80;
        row[10] = 80;
        row[11] = 112;
        row[12] = 64;
        row[13] = 112;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 24
        row = new int[20];
        row[0] = 80;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 25
        row = new int[20];
        row[0] = 80;
        row[2] = 112;
        row[3] = 64;
        row[4] = 112;
        row[5] = 32;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 26
        row = new int[20];
        row[0] = 80;
        row[9] = 112;
        row[10] = 64;
        row[11] = 80;
        row[16] = 112;
        row[17] = 112;
        row[18] = 64;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 27
        row = new int[20];
        row[0] = 80;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 28
        row = new int[20];
        row[0] = 80;
        row[3] = 48;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 29
        row = new int[20];
        row[0] = 80;
        row[4] = 48;
        row[7] = 112;
        row[8] = 64;
        row[9] = 80;
        row[13] = 112;
        row[14] = 64;
        row[15] = 112;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 30
        row = new int[20];
        row[0] = 80;
        row[1] = 48;
        row[2] = 48;
        row[3] = 48;
        row[4] = 48;
        row[15] = 48;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 31
        row = new int[20];
        // Row 31 leaves column 0 at 0, which ends the run in that column that began at row 6.
        row[15] = 48;
        // 400 appears only in this cell.
        row[17] = 400;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 32
        row = new int[20];
        // Column 15 is also 48 in rows 30 and 31 above, so column 15 holds 48 in three rows in a
        // row.
        row[15] = 48;
        row[16] = 48;
        row[17] = 48;
        row[18] = 48;
        row[19] = 48;
        grid[rowIndex++] = row;
        
        // rowIndex 33
        row = new int[20];
        row[7] = 80;
        row[8] = 112;
        row[9] = 64;
        grid[rowIndex++] = row;
        
        // rowIndex 34
        row = new int[20];
        row[3] = 112;
        row[4] = 112;
        row[5] = 80;
        row[8] = 112;
        row[12] = 112;
        row[13] = 96;
        row[14] = 112;
        grid[rowIndex++] = row;
        
        // rowIndex 35
        row = new int[20];
        // Rows 35 and 36 both put 64 in columns 17 and 18.
        row[17] = 64;
        row[18] = 64;
        grid[rowIndex++] = row;
        
        // rowIndex 36
        row = new int[20];
        row[1] = 80;
        row[2] = 80;
        row[17] = 64;
        row[18] = 64;
        grid[rowIndex++] = row;
        
        // rowIndex 37
        row = new int[20];
        row[10] = 32;
        row[11] = 80;
        row[12] = 96;
        row[13] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 38
        row = new int[20];
        // Row 38 stays all zero, as do rows 0, 41, 44, 47, 53 and 81.
        grid[rowIndex++] = row;
        
        // rowIndex 39
        row = new int[20];
        row[5] = 80;
        row[6] = 96;
        row[7] = 96;
        row[8] = 80;
        row[16] = 80;
        row[17] = 80;
        row[18] = 96;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 40
        row = new int[20];
        row[14] = 16;
        row[15] = 16;
        grid[rowIndex++] = row;
        
        // rowIndex 41
        row = new int[20];
        grid[rowIndex++] = row;
        
        // rowIndex 42
        row = new int[20];
        // Row 42 sets columns 0 to 5 and 8 to 12, leaving 6, 7 and 13 to 19 at 0.
        row[0] = 80;
        row[1] = 64;
        row[2] = 48;
        row[3] = 64;
        row[4] = 80;
        row[5] = 80;
        row[8] = 80;
        row[9] = 80;
        row[10] = 80;
        row[11] = 80;
        row[12] = 32;
        grid[rowIndex++] = row;
        
        // rowIndex 43
        row = new int[20];
        row[6] = 32;
        grid[rowIndex++] = row;
        
        // rowIndex 44
        row = new int[20];
        grid[rowIndex++] = row;
        
        // rowIndex 45
        row = new int[20];
        row[16] = 64;
        row[17] = 112;
        row[18] = 112;
        row[19] = 64;
        grid[rowIndex++] = row;
        
        // rowIndex 46
        row = new int[20];
        row[13] = 112;
        row[14] = 64;
        row[15] = 64;
        grid[rowIndex++] = row;
        
        // rowIndex 47
        row = new int[20];
        grid[rowIndex++] = row;
        
        // rowIndex 48
        row = new int[20];
        row[7] = 64;
        row[12] = 48;
        row[13] = 32;
        grid[rowIndex++] = row;
        
        // rowIndex 49
        row = new int[20];
        // Row 49 fills columns 0, 1 and 4 to 12; columns 2, 3 and 13 to 19 stay 0.
        row[0] = 112;
        row[1] = 112;
        row[4] = 32;
        row[5] = 48;
        row[6] = 48;
        row[7] = 64;
        row[8] = 48;
        row[9] = 48;
        row[10] = 48;
        row[11] = 112;
        row[12] = 48;
        grid[rowIndex++] = row;
        
        // rowIndex 50
        row = new int[20];
        row[16] = 64;
        row[17] = 64;
        grid[rowIndex++] = row;
        
        // rowIndex 51
        row = new int[20];
        row[0] = 48;
        row[1] = 48;
        row[2] = 48;
        // 624 also appears at grid[3][13] and grid[19][17].
        row[7] = 624;
        row[12] = 64;
        row[16] = 64;
        row[17] = 64;
        grid[rowIndex++] = row;
        
        // rowIndex 52
        row = new int[20];
        // Row 52 fills every column from 2 to 12.
        row[2] = 48;
        row[3] = 112;
        row[4] = 16;
        row[5] = 48;
        row[6] = 64;
        row[7] = 64;
        row[8] = 64;
        row[9] = 48;
        row[10] = 48;
        row[11] = 16;
        row[12] = 32;
        grid[rowIndex++] = row;
        
        // rowIndex 53
        row = new int[20];
        grid[rowIndex++] = row;
        
        // rowIndex 54
        row = new int[20];
        // Column 0 is 80 in each of rows 54 to 60; rows 54, 57 and 58 set nothing else.
        row[0] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 55
        row = new int[20];
        row[0] = 80;
        row[13] = 48;
        row[14] = 48;
        row[15] = 48;
        grid[rowIndex++] = row;
        
        // rowIndex 56
        row = new int[20];
        row[0] = 80;
        row[4] = 48;
        row[5] = 48;
        row[6] = 64;
        row[7] = 48;
        row[8] = 48;
        row[9] = 112;
        row[10] = 16;
        row[15] = 48;
        row[16] = 48;
        row[17] = 64;
        row[18] = 64;
        row[19] = 48;
        grid[rowIndex++] = row;
        
        // rowIndex 57
        row = new int[20];
        row[0] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 58
        row = new int[20];
        row[0] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 59
        row = new int[20];
        row[0] = 80;
        row[10] = 48;
        row[11] = 48;
        row[12] = 48;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 60
        row = new int[20];
        row[0] = 80;
        row[9] = 16;
        row[10] = 112;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 61
        row = new int[20];
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 62
        row = new int[20];
        // Row 62 leaves only columns 0, 5, 11 to 13 and 18 at 0.
        row[1] = 112;
        row[2] = 112;
        row[3] = 112;
        row[4] = 16;
        row[6] = 16;
        row[7] = 112;
        row[8] = 112;
        row[9] = 112;
        row[10] = 112;
        row[14] = 16;
        row[15] = 112;
        row[16] = 112;
        row[17] = 112;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 63
        row = new int[20];
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 64
        row = new int[20];
        row[1] = 48;
        row[2] = 64;
        // 256 appears only in this cell; row 65 puts 16 directly below it.
        row[12] = 256;
        // Column 19 holds 32 in every row from 64 to 74, then 80 in rows 75 to 78.
        row[19] = 32;
        grid[rowIndex++] = row;
        
        // rowIndex 65
        row = new int[20];
        row[1] = 64;
        row[2] = 48;
        row[12] = 16;
        row[13] = 48;
        row[14] = 48;
        row[19] = 32;
        grid[rowIndex++] = row;
        
        // rowIndex 66
        row = new int[20];
        row[19] = 32;
        grid[rowIndex++] = row;
        
        // rowIndex 67
        row = new int[20];
        row[3] = 16;
        row[4] = 48;
        row[5] = 48;
        row[6] = 112;
        row[7] = 32;
        row[18] = 32;
        row[19] = 32;
        grid[rowIndex++] = row;
        
        // rowIndex 68
        row = new int[20];
        // Rows 68 and 69 both set column 14 to 64; column 15 is 64 here and 48 below, and column
        // 18 is 32 here and 80 below.
        row[14] = 64;
        row[15] = 64;
        row[18] = 32;
        row[19] = 32;
        grid[rowIndex++] = row;
        
        // rowIndex 69
        row = new int[20];
        row[14] = 64;
        row[15] = 48;
        row[18] = 80;
        row[19] = 32;
        grid[rowIndex++] = row;
        
        // rowIndex 70
        row = new int[20];
        row[8] = 112;
        row[9] = 112;
        row[10] = 112;
        row[11] = 16;
        row[18] = 80;
        row[19] = 32;
        grid[rowIndex++] = row;
        
        // rowIndex 71
        row = new int[20];
        row[4] = 48;
        row[5] = 48;
        row[19] = 32;
        grid[rowIndex++] = row;
        
        // rowIndex 72
        row = new int[20];
        row[0] = 48;
        row[1] = 16;
        row[4] = 64;
        row[5] = 64;
        row[19] = 32;
        grid[rowIndex++] = row;
        
        // rowIndex 73
        row = new int[20];
        row[10] = 48;
        row[11] = 48;
        row[12] = 112;
        row[13] = 32;
        row[19] = 32;
        grid[rowIndex++] = row;
        
        // rowIndex 74
        row = new int[20];
        // The second of the three cells holding 240.
        row[18] = 240;
        row[19] = 32;
        grid[rowIndex++] = row;
        
        // rowIndex 75
        row = new int[20];
        row[7] = 48;
        row[8] = 48;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 76
        row = new int[20];
        row[2] = 112;
        row[3] = 112;
        row[4] = 112;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 77
        row = new int[20];
        // The third cell holding 240; below it, column 0 holds 96 in rows 78 to 80.
        row[0] = 240;
        row[14] = 16;
        row[15] = 112;
        row[16] = 16;
        row[17] = 112;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 78
        row = new int[20];
        row[0] = 96;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 79
        row = new int[20];
        row[0] = 96;
        // Rows 79 and 80 leave column 19 at 0, which ends that column's run of 80s from rows 75 to
        // 78.
        row[5] = 112;
        row[6] = 32;
        row[7] = 112;
        row[10] = 112;
        row[11] = 32;
        row[12] = 112;
        row[13] = 112;
        grid[rowIndex++] = row;
        
        // rowIndex 80
        row = new int[20];
        row[0] = 96;
        row[6] = 112;
        row[7] = 48;
        row[11] = 112;
        row[12] = 112;
        row[13] = 48;
        grid[rowIndex++] = row;
        
        // rowIndex 81
        row = new int[20];
        grid[rowIndex++] = row;
        
        // rowIndex 82
        row = new int[20];
        // Same value as grid[1][13], but at column 19.
        row[19] = 272;
        grid[rowIndex++] = row;
        
        // rowIndex 83
        row = new int[20];
        row[6] = 48;
        row[7] = 112;
        row[8] = 32;
        row[14] = 32;
        row[15] = 112;
        row[16] = 16;
        row[19] = 96;
        grid[rowIndex++] = row;
        
        // rowIndex 84
        row = new int[20];
        row[1] = 112;
        row[2] = 112;
        row[3] = 32;
        row[11] = 48;
        row[12] = 48;
        row[15] = 112;
        grid[rowIndex++] = row;
        
        // rowIndex 85
        row = new int[20];
        // Rows 85 and 86 are identical, each setting only column 19 to 80, and rows 93 and 94 are
        // the same again.
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 86
        row = new int[20];
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 87
        row = new int[20];
        row[8] = 32;
        row[9] = 112;
        row[10] = 32;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 88
        row = new int[20];
        // Row 88 sets only its two edge columns, both to 32.
        row[0] = 32;
        row[19] = 32;
        grid[rowIndex++] = row;
        
        // rowIndex 89
        row = new int[20];
        // Column 0 is 80 in rows 89 to 92; column 19 is 32 in rows 89 to 91 and 80 in row 92.
        row[0] = 80;
        row[2] = 112;
        row[3] = 48;
        row[4] = 32;
        row[5] = 112;
        row[12] = 112;
        row[13] = 112;
        row[14] = 112;
        row[19] = 32;
        grid[rowIndex++] = row;
        
        // rowIndex 90
        row = new int[20];
        row[0] = 80;
        row[4] = 112;
        row[13] = 112;
        row[19] = 32;
        grid[rowIndex++] = row;
        
        // rowIndex 91
        row = new int[20];
        row[0] = 80;
        row[16] = 48;
        row[17] = 48;
        row[19] = 32;
        grid[rowIndex++] = row;
        
        // rowIndex 92
        row = new int[20];
        row[0] = 80;
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 93
        row = new int[20];
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 94
        row = new int[20];
        row[19] = 80;
        grid[rowIndex++] = row;
        
        // rowIndex 95
        row = new int[20];
        // 176 appears only in this cell, in column 8, where each of rows 96 to 99 holds 112.
        row[8] = 176;
        grid[rowIndex++] = row;
        
        // rowIndex 96
        row = new int[20];
        // Rows 96, 97 and 98 set 112 at the same four columns, 4, 8, 12 and 16; row 98 also sets
        // column 18.
        row[4] = 112;
        row[8] = 112;
        row[12] = 112;
        row[16] = 112;
        grid[rowIndex++] = row;
        
        // rowIndex 97
        row = new int[20];
        row[4] = 112;
        row[8] = 112;
        row[12] = 112;
        row[16] = 112;
        grid[rowIndex++] = row;
        
        // rowIndex 98
        row = new int[20];
        row[4] = 112;
        row[8] = 112;
        row[12] = 112;
        row[16] = 112;
        // 416 appears only in this cell.
        row[18] = 416;
        grid[rowIndex++] = row;
        
        // rowIndex 99
        row = new int[20];
        // The last row sets 18 of its 20 cells, leaving columns 0 and 2 at 0. It keeps 112 at
        // columns 4, 8, 12 and 16, with 48 in the three cells between each pair.
        row[1] = 64;
        row[3] = 64;
        row[4] = 112;
        row[5] = 48;
        row[6] = 48;
        row[7] = 48;
        row[8] = 112;
        row[9] = 48;
        row[10] = 48;
        row[11] = 48;
        row[12] = 112;
        row[13] = 48;
        row[14] = 48;
        row[15] = 48;
        row[16] = 112;
        row[17] = 48;
        row[18] = 96;
        row[19] = 96;
        // After this store rowIndex is 100 and every row of grid has been assigned.
        grid[rowIndex++] = row;
    }
}
