/*
 * Icon picker grid. It expands each product into ten icons, purchased products first in color and
 * the rest after them in gray. A tap opens IconSetting2Activity with the tapped icon's drawable
 * id.
 */
package jp.co.nordedex.ccpdiaboliklovers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import jp.co.nordedex.ccpdiaboliklovers.R;
import jp.co.nordedex.ccpdiaboliklovers.adapter.GridAdapter;
import jp.co.nordedex.ccpdiaboliklovers.app.CcpApplication;
import jp.co.nordedex.ccpdiaboliklovers.model.CcpBaseData;
import jp.co.nordedex.ccpdiaboliklovers.model.IconData;
import jp.co.nordedex.ccpdiaboliklovers.util.DefultValue;

/**
 * ICON設定1画像Activity
 */
public class IconSetting1Activity extends BaseActivity implements AdapterView.OnItemClickListener{
	/**
	 * getIconList fills this list before the adapter is built. Its order is the grid order, so a
	 * grid position indexes it directly.
	 */
	private List<IconData> icons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icon_setting1_activity);
		createCommonArea(BaseActivity.TAG_SETTING);

		// リスト表示用データ
		getIconList();

		GridView iconGrid  = (GridView) findViewById(R.id.iconGrid);
		iconGrid.setAdapter(new GridAdapter(this,R.layout.inflate_icon_item,icons));
		iconGrid.setOnItemClickListener(this);
	}

	/**
	 * GRID設定（購入済みのアイコンを先に、未購入はグレーで後に並べる）
	 */
	private void getIconList(){
		icons =  new ArrayList<IconData>();
		CcpApplication app = (CcpApplication)getApplication();

		for(int i=0; i<app.getBaseData().size(); i++){
			CcpBaseData item = app.getBaseData().get(i);

			if(item.isPurchase()){

				// Each product adds exactly ten icons, named by its icon name plus
				// DEF_VALUE_ICON_NO[0] through [9]. For example, two purchased products and one
				// unpurchased product fill positions 0–19 in color and 20–29 in gray.
				for(int j=0 ; j<10; j++){

					int iconId = getResources().getIdentifier(
							item.getIconName()+DefultValue.DEF_VALUE_ICON_NO[j],DefultValue.DEF_VALUE_DRAWABLE,getPackageName());
					icons.add(new IconData(iconId, item.isPurchase()));
				}
			}
		}
		for(int i=0; i<app.getBaseData().size(); i++){
			CcpBaseData item = app.getBaseData().get(i);

			if(!item.isPurchase()){
				for(int j=0 ; j<10; j++){
					// Unpurchased products use the gray suffix table instead. getIdentifier
					// returns 0 for a missing drawable.
					int iconId = getResources().getIdentifier(
							item.getIconName()+DefultValue.DEF_VALUE_ICON_NO_GRAY[j],DefultValue.DEF_VALUE_DRAWABLE,getPackageName());
					icons.add(new IconData(iconId, item.isPurchase()));
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view, int pos, long id) {
		Intent intent = new Intent(getApplicationContext(), IconSetting2Activity.class);
		intent.putExtra(DefultValue.DEF_VALUE_INTENT_ICON_ID,icons.get(pos).getIconId());
		startActivity(intent);
	}

}
