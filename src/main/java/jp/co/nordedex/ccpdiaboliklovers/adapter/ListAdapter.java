/*
 * ArrayAdapter for rows of ListData, each with an icon, a main text and an optional second line.
 * The icon comes from a drawable resource when the item has a non-zero icon id, and otherwise from
 * the icon of the installed application named by the item's package name, looked up through
 * PackageManager.
 */
package jp.co.nordedex.ccpdiaboliklovers.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.nordedex.ccpdiaboliklovers.R;
import jp.co.nordedex.ccpdiaboliklovers.model.ListData;

/**
 * リスト表示用アダプタ
 *
 */
public class ListAdapter extends ArrayAdapter<ListData> {

    /** LayoutInflater */
    private LayoutInflater inflater;
    /** Context */
    private Context context;

    /**
     * コンストラクタ.
     *
     * @param context Context
     * @param layoutId レイアウトID
     * @param items ListData
     */
    public ListAdapter(final Context context, final int layoutId, final List<ListData> items) {
        // layoutId goes only to super, because getView always inflates inflate_ccp.
        super(context, layoutId, items);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * リストの各要素を表示する.
     *
     * @param position ポジション
     * @param convertView コンバートビュー
     * @param parent ペアレント
     * @return View
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final ListData item = getItem(position);

        View view;
        if (convertView != null) {
            view = convertView;
        } else {
            // The view is inflated with no parent, so it gets no layout parameters from the list.
            view = inflater.inflate(R.layout.inflate_ccp, null);
        }

        // セットされているデータを表示
        final ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        // An icon id of 0 means the item has no drawable resource, and the icon of the app with
        // that package name is used instead.
        if (item.getIconId() == 0) {
            final PackageManager pm = context.getPackageManager();
            Drawable icon = null;
            // If the package is not installed, the exception leaves icon as null, and the row
            // shows no image.
            try {
                icon = pm.getApplicationIcon(item.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                // 何もしない
            }
            imageView.setImageDrawable(icon);
        } else {
            imageView.setImageResource(item.getIconId());
        }
        final TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(item.getText1());
        final TextView textView2 = (TextView) view.findViewById(R.id.text2);
        // A null or empty second line hides that view with GONE. The else branch sets it back to
        // VISIBLE because a recycled row may have been hidden earlier.
        if (item.getText2() == null || "".equals(item.getText2())) {
            textView2.setVisibility(View.GONE);
        } else {
            textView2.setText(item.getText2());
            textView2.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
