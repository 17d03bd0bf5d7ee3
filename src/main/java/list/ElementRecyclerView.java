/*
 * Item contract: gives its layout id and fills the inflated view.
 */
package list;

import android.view.View;

public interface ElementRecyclerView{

    int getXMLid();

    void bindView(View view, AdapterRecyclerViewGeneric adapterRecyclerViewGeneric, int position);


}
