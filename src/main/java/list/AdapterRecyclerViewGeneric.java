/*
 * RecyclerView adapter over a list of ElementRecyclerView items, where each item supplies its own
 * layout and binding. getItemViewType returns the element's layout resource id, and
 * onCreateViewHolder inflates that id directly, so each distinct layout becomes its own view type.
 * Holders pass binding to the element and route click and long-click events, with position and
 * element, to the optional listeners.
 */
package list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AdapterRecyclerViewGeneric extends RecyclerView.Adapter<AdapterRecyclerViewGeneric.MyHolder> {

    /**
     * Stored by reference as passed in, so callers that change the list must notify the adapter
     * themselves.
     */
    private final List<ElementRecyclerView> list;
    private final LayoutInflater layoutInflater;
    private OnClickItemListener listener;
    private OnClickLongItemListener longItemListener;

    public AdapterRecyclerViewGeneric(Context context, List<ElementRecyclerView> elements, OnClickItemListener _listener, OnClickLongItemListener _longItemListener){
        this.list = elements;
        this.listener = _listener;
        this.longItemListener = _longItemListener;
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnClickItemListener(OnClickItemListener _listener){
        this.listener = _listener;
    }

    public void setOnClickLongItemListener(OnClickLongItemListener _longItemListener){
        this.longItemListener = _longItemListener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout resource id from getItemViewType, so it is passed to inflate
        // unchanged; attachToRoot false lets RecyclerView attach the view itself.
        View view = layoutInflater.inflate(viewType, parent,false);
        return new MyHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getXMLid();
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

        private final View view;
        /**
         * Set by bind, so it is null until the first bind and is replaced each time the holder is
         * rebound to another element.
         */
        private ElementRecyclerView elementRecyclerView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;

            this.view.setOnClickListener(this);
            this.view.setOnLongClickListener(this);
        }

        public void bind(ElementRecyclerView element){
            this.elementRecyclerView = element;
            element.bindView(this.view, AdapterRecyclerViewGeneric.this, getAdapterPosition());
        }

        @Override
        public void onClick(View view) {
            if(listener != null) listener.onClickItemListener(view, getAdapterPosition(), elementRecyclerView);
        }

        @Override
        public boolean onLongClick(View view) {
            // Either listener may be null; without a long-click listener this returns false, so
            // the event is not consumed.
            if(longItemListener != null) return longItemListener.onClickLongItemListener(view, getAdapterPosition(), elementRecyclerView);
            return false;
        }
    }

    public interface OnClickItemListener{
        void onClickItemListener(View view, int position, ElementRecyclerView element);
    }

    public interface OnClickLongItemListener{
        boolean onClickLongItemListener(View view, int position, ElementRecyclerView element);
    }
}
