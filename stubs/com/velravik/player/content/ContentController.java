package com.velravik.player.content;

/**
 * Stand-in for the player library's content helpers: a channel matrix flattened row by row.
 */
public final class ContentController {

    private ContentController() {
    }

    public static int[] flatArray(int[][] matrix, int rows, int columns) {
        int[] flat = new int[rows * columns];
        for (int i = 0; i < rows; i++) {
            System.arraycopy(matrix[i], 0, flat, i * columns, columns);
        }
        return flat;
    }
}
