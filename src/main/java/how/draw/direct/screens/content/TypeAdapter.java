/*
 * Lists the type filter icons for the drawer and tracks one selection. Row 0 stands for all types:
 * the selected index is the row position minus one, so -1 selects row 0 and index 0 is row 1. A
 * click updates the highlight and reports the index to TypeSelectedListener.
 */
package how.draw.direct.screens.content;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dravalio.draw.weapons.R;

class TypeAdapter extends RecyclerView.Adapter {
    private int[] typeIcons;
    private int selectedIndex;
    private int selectedColor;
    private TypeSelectedListener listener;

    /**
     * Valid indexes run from -1 to the icon count minus 2; with 4 icons, 2 is kept while 3 or 5
     * becomes -1.
     */
    TypeAdapter(TypeSelectedListener listener, int[] typeIcons, int selectedColor, int initialSelectedIndex) {
        this.listener = listener;
        this.typeIcons = typeIcons;
        this.selectedColor = selectedColor;

        //an out-of-range index falls back to -1 (no type selected)
        selectedIndex = initialSelectedIndex >= -1 && initialSelectedIndex < (typeIcons.length - 1)
                ? initialSelectedIndex
                : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((TypeHolder) viewHolder, position);
    }

    @NonNull
    public TypeHolder createHolder(ViewGroup viewGroup, int type) {
        View item = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.fragment_content_row_type, viewGroup, false);
        return new TypeHolder(item, listener);
    }

    public void bindHolder(TypeHolder viewHolder, int position) {
        viewHolder.icon.setImageResource(typeIcons[position]);
        // A row is filled when its position minus one equals the selection, so the first row is
        // filled when the index is -1.
        if (selectedIndex == (position - 1)) {
            viewHolder.icon.setBackgroundResource(R.drawable.fragment_content_btn_type_fill);
            viewHolder.icon.setColorFilter(selectedColor);
        } else {
            viewHolder.icon.setBackgroundResource(R.drawable.fragment_content_btn_type_stroke);
            viewHolder.icon.setColorFilter(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return typeIcons.length;
    }

    /**
     * ContentFragment reads this when it saves state.
     */
    int getSelectedIndex() {
        return selectedIndex;
    }

    interface TypeSelectedListener {
        void onTypeSelected(int position);
    }

    class TypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TypeSelectedListener listener;

        TypeHolder(View iv, TypeSelectedListener listener) {
            super(iv);

            this.listener = listener;
            icon = iv.findViewById(R.id.ivIcon);
            iv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            //only react when another type is clicked
            if (selectedIndex != (getAdapterPosition() - 1)) {
                // Redraws the old row and the new one: with index 1 selected, tapping row 0
                // refreshes rows 2 and 0 and reports -1, which ContentFragment loads as all
                // tutorials.
                TypeAdapter.this.notifyItemChanged(selectedIndex + 1);
                selectedIndex = getAdapterPosition() - 1;
                TypeAdapter.this.notifyItemChanged(selectedIndex + 1);
                listener.onTypeSelected(selectedIndex);
            }
        }
    }
}
