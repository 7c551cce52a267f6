/*
 * ArrayAdapter that inflates the layout passed in for each IconData and shows that item's drawable
 * in the view with id icon. Each cell's enabled state comes directly from IconData.isEnabled, so
 * the list that was passed in decides which cells respond to clicks.
 */
package jp.co.nordedex.ccpdiaboliklovers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

import jp.co.nordedex.ccpdiaboliklovers.R;
import jp.co.nordedex.ccpdiaboliklovers.model.IconData;

/**
 * 複数のアイコンを表示するアダプター。
 *
 */
public class GridAdapter extends ArrayAdapter<IconData> {

    /** LayoutInflater */
    private LayoutInflater inflater;
    /** レイアウトID */
    private int layoutId;

    /**
     * 親クラスのコンストラクタ呼び出し.
     *
     * @param context Context
     * @param layoutId レイアウトID
     * @param items　リストデータ
     */
    public GridAdapter(final Context context, final int layoutId, final List<IconData> items) {
        // Resource 0 is passed to super because getView inflates layoutId itself, so the parent's
        // own view creation is not relied on.
        super(context, 0, items);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = layoutId;
    }

    /**
     * リストの各要素を表示する機能.
     *
     * @param position ポジション
     * @param convertView コンバートビュー
     * @param parent ペアレント
     * @return ビュー
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final IconData item = getItem(position);

        View view;
        // A recycled view is reused as it is, so every layout passed in must contain an ImageView
        // with id icon.
        if (convertView != null) {
            view = convertView;
        } else {
            // Inflating with the parent but without attaching gives the view the grid's layout
            // parameters, and the GridView adds it itself.
            view = inflater.inflate(this.layoutId, parent, false);
        }

        // セットされているデータを表示
        final ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        imageView.setImageResource(item.getIconId());

        return view;
    }

    /**
     * 各項目のenabled属性を返す機能.
     *
     * @param position ポジション
     * @return boolean
     */
    public boolean isEnabled(final int position) {
        // Returning false lets the GridView treat that cell as non-selectable.
        return getItem(position).isEnabled();
    }
}
