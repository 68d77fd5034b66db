package unnamed;

/**
 * Level 6's grid, 20 rows by 20 columns: a floor of plain blocks (1) on row 10 under every
 * column, the whole rainbow piece (18) standing on it at column 4 and one monster (39) at column
 * 19. Each value is stored shifted left by 6 % 5 = 1, which the loader undoes. Every instance
 * builds its own array, because the loader changes cells in place.
 */
public final class LookupTable3 {
    public int[][] grid = new int[20][20];

    {
        for (int col = 0; col < 20; col++) {
            // Stored as 1 << 1 = 2, with 18 << 1 = 36 and 39 << 1 = 78 below.
            grid[10][col] = 1 << 1;
        }
        grid[9][4] = 18 << 1;
        grid[9][19] = 39 << 1;
    }
}
