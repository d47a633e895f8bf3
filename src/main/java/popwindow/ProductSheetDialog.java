/*
 * Builds the bottom sheet that the product page's list dialogs share: the constructor inflates one
 * layout and wires its close icon, and subclasses fill it through setTitle, setDescription and
 * showList.
 */
package popwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telmetix.client.R;

import app.recycler.footer.BaseRecyclerAdapter;

/**
 * The bottom sheet that the product page's discount rows open: a title, an optional line of
 * text and a list, with a close button.
 */
abstract class ProductSheetDialog extends BottomSheetDialog {
    protected final TextView titleView;
    protected final TextView descriptionView;
    protected final RecyclerView listView;

    ProductSheetDialog(@NonNull Context context) {
        super(context);
        // Inflated without a parent, then made the sheet's content before its children are looked
        // up.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_product_sheet, null, false);
        setContentView(view);
        titleView = view.findViewById(R.id.tvSheetTitle);
        descriptionView = view.findViewById(R.id.tvSheetDescription);
        listView = view.findViewById(R.id.rvSheetList);
        // A RecyclerView lays out nothing without a layout manager, so one is set here once.
        listView.setLayoutManager(new LinearLayoutManager(context));
        view.findViewById(R.id.ivSheetClose).setOnClickListener(v -> dismiss());
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
        // Null or empty text hides the line, so a sheet without a hint leaves no gap.
        descriptionView.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
    }

    protected <D> void showList(BaseRecyclerAdapter<D> adapter, java.util.List<D> items) {
        listView.setAdapter(adapter);
        // The adapter gets its own copy, so later changes to the caller's list do not reach it;
        // null becomes an empty list.
        adapter.setItems(items == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(items));
    }
}
