/*
 * Holds the eighteen views of a layout as public final fields, assigned once in the protected
 * constructor. The views are four text inputs, a grid, a scrolling list, a scroll view, several
 * containers and labels. A subclass finds the views and passes them in. This class declares no
 * variables or expressions of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

public abstract class ContactUsBinding extends ViewDataBinding {
  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final EditText emailEdit;

  @NonNull
  public final EditText orderNumEdit;

  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final GridView postGrid;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout orderLayout;

  /**
   * ContactUsBindingImpl passes the root view here, so this field also serves as the binding's
   * root.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Typed as plain View, so only View methods are reachable without a cast; submitLine below works
   * the same way.
   */
  @NonNull
  public final View titleView;

  @NonNull
  public final RelativeLayout topicLayout;

  @NonNull
  public final View submitLine;

  @NonNull
  public final UltimateRecyclerView recyclerView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView contactHint;

  @NonNull
  public final TextView noOrderText;

  @NonNull
  public final TextView seeMoreText;

  @NonNull
  public final TextView submitText;

  @NonNull
  public final TextView topicText;

  /**
   * Views are matched to fields purely by position. The four EditText and five TextView parameters
   * share types, so a caller that reorders them still compiles but wires the wrong views.
   */
  protected ContactUsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText contentEdit, EditText emailEdit, EditText orderNumEdit, EditText phoneEdit,
      GridView postGrid, LinearLayout contentLayout, LinearLayout orderLayout,
      LinearLayout rootLayout, View titleView, RelativeLayout topicLayout, View submitLine,
      UltimateRecyclerView recyclerView, ScrollView scrollView, TextView contactHint,
      TextView noOrderText, TextView seeMoreText, TextView submitText, TextView topicText) {
    // The base constructor runs before any field here is assigned, so it cannot see these views.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentEdit = contentEdit;
    this.emailEdit = emailEdit;
    this.orderNumEdit = orderNumEdit;
    this.phoneEdit = phoneEdit;
    this.postGrid = postGrid;
    this.contentLayout = contentLayout;
    this.orderLayout = orderLayout;
    this.rootLayout = rootLayout;
    this.titleView = titleView;
    this.topicLayout = topicLayout;
    this.submitLine = submitLine;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.contactHint = contactHint;
    this.noOrderText = noOrderText;
    this.seeMoreText = seeMoreText;
    this.submitText = submitText;
    this.topicText = topicText;
  }
}
