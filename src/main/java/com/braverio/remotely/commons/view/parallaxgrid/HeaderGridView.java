/*
 * Adds full-width header rows to a GridView by wrapping its adapter. Each header fills the first
 * cell of its own row of numColumns cells, and invisible spacers of the header's height fill the
 * others. Each header is kept inside a FrameLayout that measures itself to the grid's inner width,
 * so a header drawn in column 0 covers the whole row. headers and selectable are parallel lists
 * indexed by header row. setAdapter wraps only when headers exist, and HeaderAdapter forwards the
 * wrapped adapter's change events so the grid refreshes.
 */
package com.braverio.remotely.commons.view.parallaxgrid;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView whose first rows are header views that span all columns. Headers take a whole row
 * each, so positions seen by click listeners and getItemAtPosition count the header cells first
 * (numColumns per header); getItemAtPosition gives null for them.
 */
public class HeaderGridView extends GridView {

    /**
     * One FrameLayout per header in the order they were added; index i is header row i.
     */
    private final ArrayList<FrameLayout> headers = new ArrayList<FrameLayout>();
    /**
     * Parallel to headers: entry i says whether header i can be clicked.
     */
    private final ArrayList<Boolean> selectable = new ArrayList<Boolean>();

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds a header row above the items. Call it before setAdapter.
     */
    public void addHeaderView(View view, boolean isSelectable) {
        FrameLayout row = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The row spans the grid's full inner width, not just the first column, once the
                // grid has a width.
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                        - HeaderGridView.this.getPaddingRight();
                // Before the first layout the grid's width is 0, so the grid's own spec is used.
                // Example: grid 1080 px wide with 24 px padding on each side gives an exact width
                // of 1032.
                super.onMeasure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                        : widthMeasureSpec, heightMeasureSpec);
            }
        };
        row.addView(view);
        headers.add(row);
        selectable.add(isSelectable);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers or a null adapter nothing is wrapped and positions stay the wrapped
        // adapter's own.
        super.setAdapter(headers.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        // getNumColumns can be below 1 before layout. The floor of 1 keeps the header cell count
        // and the divisions and modulos below from using 0 or a negative value.
        return Math.max(getNumColumns(), 1);
    }

    /**
     * Puts each header in the first cell of its row and an empty cell of the same height in the
     * others, then the wrapped adapter's items.
     */
    private final class HeaderAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Passes the wrapped adapter's changes on so the grid re-reads counts and views.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            // Example: 2 headers in a 3-column grid take 6 cells.
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Example: with 6 header cells, position 7 maps to wrapped item 1.
            return position < headerCells() ? null : adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because spacer cells and non-selectable headers are disabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < headerCells()) {
                // Only the first cell of a header row can be enabled. Example: with 3 columns,
                // position 3 is header 1 and follows selectable.get(1), while position 4 is a
                // spacer and is disabled.
                return position % columns() == 0 && selectable.get(position / columns());
            }
            return adapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // Header cells use ITEM_VIEW_TYPE_HEADER_OR_FOOTER, which is not counted as a type, so
            // the count is the wrapped adapter's and those cells are never recycled into item
            // views.
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCells() ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : adapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return adapter.getView(position - headerCells(), convertView, parent);
            }
            // Row from position / columns. Example: position 5 with 3 columns is header 1, cell 2,
            // so a spacer is built.
            final FrameLayout header = headers.get(position / columns());
            if (position % columns() == 0) {
                // Always the same stored FrameLayout, so convertView is ignored for headers.
                return header;
            }
            // The other cells of a header row are empty but as tall as the header.
            View cell = new View(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Height from the header's latest measure; it is 0 if the header has not been
                    // measured yet.
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                }
            };
            // Invisible but still takes its space in the row.
            cell.setVisibility(INVISIBLE);
            return cell;
        }
    }
}
