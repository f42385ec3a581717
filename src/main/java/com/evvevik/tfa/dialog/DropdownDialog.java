/*
 * Shows a list of strings as an undimmed, borderless popup at a given pixel position and reports
 * the tapped row's index through an IntCallback. The constructor builds the window and binds the
 * ListView to a DropdownAdapter over the items. show() writes the width and position into the
 * window attributes just before displaying, so it must be the way the popup is opened. A tap goes
 * to onItemClick, which passes the position on and closes the dialog.
 */
package com.evvevik.tfa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.tfa.adapter.DropdownAdapter;
import com.evvevik.tfa.callback.IntCallback;

import java.util.ArrayList;

public final class DropdownDialog extends Dialog
    implements AdapterView.OnItemClickListener
{
  private Context context = null;
  private int width = -1;
  private int offsetX = -1;
  private int offsetY = -1;
  private ArrayList<String> items = null;
  private IntCallback itemListener = null;
  
  private ListView listView = null;
  private DropdownAdapter adapter = null;
  
  public DropdownDialog(Context context, int width, int offsetX, int offsetY, ArrayList<String> items, IntCallback itemListener)
  {
    super(context);
    this.context = context;
    this.width = width;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.items = items;
    this.itemListener = itemListener;
    
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Clearing it leaves the screen behind the dropdown undimmed.
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    setContentView(R.layout.dialog_spinner_dropdown);
    this.listView = ((ListView)findViewById(R.id.lv_spinner));
    this.adapter = new DropdownAdapter(context, items);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(this);
  }
  
  public final void show()
  {
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    // x and y are offsets from the top-left corner.
    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    // width is in pixels as passed in; -1 equals the platform's MATCH_PARENT value.
    layoutParams.width = this.width;
    layoutParams.x = this.offsetX;
    // The 7dp shift is converted for the screen density: at density 2.0 it adds 14px, so offsetY
    // 100 becomes y 114.
    layoutParams.y = (this.offsetY + (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.0F, this.context.getResources().getDisplayMetrics()));
    getWindow().setAttributes(layoutParams);
    super.show();
  }
  
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (this.itemListener != null) {
      this.itemListener.onValue(position);
    }
    // The dialog closes after every tap, whether or not a listener was given.
    dismiss();
  }
}
