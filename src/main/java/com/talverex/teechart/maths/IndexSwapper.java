package com.talverex.teechart.maths;

import com.talverex.teechart.DimensionListener;

// Swaps two entries of an index array, so ChartUtils.sortIndices sorts the array itself. The
// comparer reads through the same array, so it sees each swap at once.
final class IndexSwapper implements DimensionListener {
    private final int[] indices;

    IndexSwapper(int[] indices) {
        this.indices = indices;
    }

    @Override
    public void onSizeChanged(int first, int second) {
        // {4, 7, 9} with (0, 2) becomes {9, 7, 4}.
        int item = this.indices[first];
        this.indices[first] = this.indices[second];
        this.indices[second] = item;
    }
}
