/*
 * Shows the stickers of one category as an image grid and hands the tapped sticker's drawable
 * resource id back to the activity that started it. onCreate reads a category string from the
 * starting Intent, picks the static id array matched to that string, and wraps it in
 * StickerArrayAdapter for the GridView. The click listener runs the same string comparison, looks
 * up the tapped position in the same array, returns the id under "KEY2" with RESULT_OK and
 * finishes. The category and adapter fields are set in onCreate and read later by the listener, so
 * they must be assigned before any tap arrives.
 */
package com.qualano.facechanger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qualano.facechanger.paint.ImageWarping;
import com.qualano.snookerdemo.AppConnect;

/**
 * Each static array below is one sticker set. The index of an id in its array is the grid position
 * of its cell, so inserting, removing or reordering entries changes which image a given cell shows
 * and which id it returns.
 */
public class StickersGrid extends Activity {

	// list of images

	static final int[] BEARD = new int[] {
			R.drawable.beard_1, R.drawable.beard_2, R.drawable.beard_3,
			R.drawable.beard_4, R.drawable.beard_5, R.drawable.beard_6,
			R.drawable.beard_7, R.drawable.beard_8, R.drawable.beard_9,
			R.drawable.beard_10, R.drawable.beard_11, R.drawable.beard_12,
			R.drawable.beard_13, R.drawable.beard_14, R.drawable.beard_15,
			R.drawable.beard_16, R.drawable.beard_17, R.drawable.beard_18,
			R.drawable.beard_19, R.drawable.beard_20, R.drawable.beard_21,
			R.drawable.beard_22, R.drawable.beard_23, R.drawable.beard_24,
			R.drawable.beard_25, R.drawable.beard_26, R.drawable.beard_27,
			R.drawable.beard_28, R.drawable.beard_29, R.drawable.beard_30,
			R.drawable.beard_31 };

	/**
	 * The numbers in the resource names skip some values, for example there is no cap_22. Only the
	 * ids listed here are offered, and a cell's position follows list order rather than the number
	 * in the name.
	 */
	static final int[] CAP = new int[] {
			R.drawable.cap_1, R.drawable.cap_2, R.drawable.cap_3,
			R.drawable.cap_4, R.drawable.cap_5, R.drawable.cap_6,
			R.drawable.cap_7, R.drawable.cap_8, R.drawable.cap_9,
			R.drawable.cap_10, R.drawable.cap_11, R.drawable.cap_12,
			R.drawable.cap_13, R.drawable.cap_14, R.drawable.cap_15,
			R.drawable.cap_16, R.drawable.cap_17, R.drawable.cap_18,
			R.drawable.cap_19, R.drawable.cap_20, R.drawable.cap_21,
			R.drawable.cap_23, R.drawable.cap_24, R.drawable.cap_25,
			R.drawable.cap_26, R.drawable.cap_27, R.drawable.cap_28,
			R.drawable.cap_29, R.drawable.cap_30, R.drawable.cap_31,
			R.drawable.cap_32, R.drawable.cap_33, R.drawable.cap_34,
			R.drawable.cap_35, R.drawable.cap_38, R.drawable.cap_39,
			R.drawable.cap_40, R.drawable.cap_41, R.drawable.cap_42,
			R.drawable.cap_43, R.drawable.cap_44, R.drawable.cap_45,
			R.drawable.cap_46, R.drawable.cap_47, R.drawable.cap_48,
			R.drawable.cap_49, R.drawable.cap_50, R.drawable.cap_51,
			R.drawable.cap_52, R.drawable.cap_53, R.drawable.cap_54,
			R.drawable.cap_55, R.drawable.cap_56, R.drawable.cap_57,
			R.drawable.cap_58, R.drawable.cap_59, R.drawable.cap_60,
			R.drawable.cap_61, R.drawable.cap_62, R.drawable.cap_63,
			R.drawable.cap_64, R.drawable.cap_65, R.drawable.cap_66,
			R.drawable.cap_67, R.drawable.cap_68, R.drawable.cap_69,
			R.drawable.cap_70, R.drawable.cap_71, R.drawable.cap_72,
			R.drawable.cap_73, R.drawable.cap_74, R.drawable.cap_75,
			R.drawable.cap_76, R.drawable.cap_77, R.drawable.cap_78,
			R.drawable.cap_79, R.drawable.cap_80, R.drawable.cap_81,
			R.drawable.cap_82, R.drawable.cap_83, R.drawable.cap_84,
			R.drawable.cap_85, R.drawable.cap_86, R.drawable.cap_87,
			R.drawable.cap_88, R.drawable.cap_89, R.drawable.cap_90,
			R.drawable.cap_91, R.drawable.cap_92, R.drawable.cap_93,
			R.drawable.cap_94, R.drawable.cap_95, R.drawable.cap_96,
			R.drawable.cap_97, };

	/**
	 * Holds 21 ids, so the grid has cells at positions 0 to 20. Tapping position 2 returns
	 * R.drawable.crown_3.
	 */
	static final int[] CROWN = new int[] {
			R.drawable.crown_1, R.drawable.crown_2, R.drawable.crown_3,
			R.drawable.crown_4, R.drawable.crown_5, R.drawable.crown_6,
			R.drawable.crown_7, R.drawable.crown_8, R.drawable.crown_9,
			R.drawable.crown_10, R.drawable.crown_11, R.drawable.crown_12,
			R.drawable.crown_13, R.drawable.crown_14, R.drawable.crown_15,
			R.drawable.crown_16, R.drawable.crown_17, R.drawable.crown_18,
			R.drawable.crown_19, R.drawable.crown_20, R.drawable.crown_21 };

	/**
	 * Single images and left/right pairs are mixed. Each side is its own entry and its own cell,
	 * so a pair takes two consecutive positions: position 0 is ear_image1_left and position 1 is
	 * ear_image1_right.
	 */
	static final int[] EAR = new int[] {
			R.drawable.ear_image1_left, R.drawable.ear_image1_right,
			R.drawable.ear_image2,
			R.drawable.ear_image3_left, R.drawable.ear_image3_right,
			R.drawable.ear_image4_left, R.drawable.ear_image4_right,
			R.drawable.ear_image5_left, R.drawable.ear_image5_right,
			R.drawable.ear_image6_left, R.drawable.ear_image6_right,
			R.drawable.ear_image7, R.drawable.ear_image8_left,
			R.drawable.ear_image8_right, R.drawable.ear_image9_left,
			R.drawable.ear_image9_right, R.drawable.ear_image10png,
			R.drawable.ear_image11_left, R.drawable.ear_image11_right,
			R.drawable.ear_image12_left, R.drawable.ear_image12_right,
			R.drawable.ear_image13_left, R.drawable.ear_image13_right,
			R.drawable.ear_image14_left, R.drawable.ear_image14_right,
			R.drawable.ear_image15_left, R.drawable.ear_image15_right,
			R.drawable.ear_image16_left, R.drawable.ear_image16_right,
			R.drawable.ear_image17_left, R.drawable.ear_image17_right,
			R.drawable.ear_image18, R.drawable.ear_image19_left,
			R.drawable.ear_image19_right, R.drawable.ear_image20,
			R.drawable.ear_image21, R.drawable.ear_image22,
			R.drawable.ear_image23_left, R.drawable.ear_image23_right,
			R.drawable.ear_image24_left, R.drawable.ear_image24_right,
			R.drawable.ear_image25_left, R.drawable.ear_image25_right,
			R.drawable.ear_image26, R.drawable.ear_image27_left,
			R.drawable.ear_image27_right, R.drawable.ear_image28_left,
			R.drawable.ear_image28_right, R.drawable.ear_image29 };

	/**
	 * Built like EAR, with one entry per side. The blank lines inside the initializer do not
	 * affect order or count.
	 */
	static final int[] EYEBROW = new int[] {
			R.drawable.eye_brow_image1_left, R.drawable.eye_brow_image1_right,
			R.drawable.eye_brow_image2_left, R.drawable.eye_brow_image2_right,
			R.drawable.eye_brow_image3_left, R.drawable.eye_brow_image3_right,
			R.drawable.eye_brow_image4_left, R.drawable.eye_brow_image4_right,
			R.drawable.eye_brow_image5_left, R.drawable.eye_brow_image5_right,
			R.drawable.eye_brow_image6,

			R.drawable.eye_brow_image7_left, R.drawable.eye_brow_image7_right,
			R.drawable.eye_brow_image8_left, R.drawable.eye_brow_image8_right,
			R.drawable.eye_brow_image9_left, R.drawable.eye_brow_image9_right,
			R.drawable.eye_brow_image10_left,
			R.drawable.eye_brow_image10_right,
			R.drawable.eye_brow_image11_left,
			R.drawable.eye_brow_image11_right,
			R.drawable.eye_brow_image12_left,
			R.drawable.eye_brow_image12_right,
			R.drawable.eye_brow_image13_left,
			R.drawable.eye_brow_image13_right,
			R.drawable.eye_brow_image14_left,
			R.drawable.eye_brow_image14_right,
			R.drawable.eye_brow_image15_left,
			R.drawable.eye_brow_image15_right,
			R.drawable.eye_brow_image16_left,
			R.drawable.eye_brow_image16_right,
			R.drawable.eye_brow_image17_left,
			R.drawable.eye_brow_image17_right,
			R.drawable.eye_brow_image18_left,
			R.drawable.eye_brow_image18_right,
			R.drawable.eye_brow_image19_left,
			R.drawable.eye_brow_image19_right,
			R.drawable.eye_brow_image20_left,
			R.drawable.eye_brow_image20_right, R.drawable.eye_brow_image21,

			R.drawable.eye_brow_image22_left,
			R.drawable.eye_brow_image22_right,
			R.drawable.eye_brow_image23_left,
			R.drawable.eye_brow_image23_right, R.drawable.eye_brow_image24,
			R.drawable.eye_brow_image25_left,
			R.drawable.eye_brow_image25_right };

	/**
	 * Holds 27 entries in list order, so position 16 holds glasses_26, not glasses_17.
	 */
	static final int[] GLASSES = new int[] {
			R.drawable.glasses_1, R.drawable.glasses_2, R.drawable.glasses_3,
			R.drawable.glasses_4, R.drawable.glasses_5, R.drawable.glasses_6,
			R.drawable.glasses_7, R.drawable.glasses_8, R.drawable.glasses_9,
			R.drawable.glasses_10, R.drawable.glasses_11, R.drawable.glasses_12,
			R.drawable.glasses_13, R.drawable.glasses_14, R.drawable.glasses_15,
			R.drawable.glasses_16, R.drawable.glasses_26, R.drawable.glasses_18,
			R.drawable.glasses_19, R.drawable.glasses_20, R.drawable.glasses_21,
			R.drawable.glasses_22, R.drawable.glasses_23, R.drawable.glasses_24,
			R.drawable.glasses_25, R.drawable.glasses_27, R.drawable.glasses_28 };

	/**
	 * List order is not numeric order. Positions 0 to 7 are hair_1 to hair_8, position 8 is
	 * hair_10, and position 21 is hair_61. The trailing comma adds no element.
	 */
	static final int[] HAIR = new int[] {
			R.drawable.hair_1, R.drawable.hair_2, R.drawable.hair_3,
			R.drawable.hair_4, R.drawable.hair_5, R.drawable.hair_6,
			R.drawable.hair_7, R.drawable.hair_8, R.drawable.hair_10,
			R.drawable.hair_11, R.drawable.hair_12, R.drawable.hair_13,
			R.drawable.hair_14, R.drawable.hair_15, R.drawable.hair_16,
			R.drawable.hair_17, R.drawable.hair_18, R.drawable.hair_19,
			R.drawable.hair_20, R.drawable.hair_21, R.drawable.hair_22,
			R.drawable.hair_61, R.drawable.hair_60, R.drawable.hair_25,
			R.drawable.hair_26, R.drawable.hair_27, R.drawable.hair_28,
			R.drawable.hair_29, R.drawable.hair_30, R.drawable.hair_31,
			R.drawable.hair_32, R.drawable.hair_49, R.drawable.hair_34,
			R.drawable.hair_35, R.drawable.hair_36, R.drawable.hair_37,
			R.drawable.hair_38, R.drawable.hair_56, R.drawable.hair_57,
			R.drawable.hair_48, R.drawable.hair_42, R.drawable.hair_46,
			R.drawable.hair_47, R.drawable.hair_45, };

	/**
	 * 39 entries, positions 0 to 38, in numeric order.
	 */
	static final int[] LIPS = new int[] {
			R.drawable.lips_1, R.drawable.lips_2, R.drawable.lips_3,
			R.drawable.lips_4, R.drawable.lips_5, R.drawable.lips_6,
			R.drawable.lips_7, R.drawable.lips_8, R.drawable.lips_9,
			R.drawable.lips_10, R.drawable.lips_11, R.drawable.lips_12,
			R.drawable.lips_13, R.drawable.lips_14, R.drawable.lips_15,
			R.drawable.lips_16, R.drawable.lips_17, R.drawable.lips_18,
			R.drawable.lips_19, R.drawable.lips_20, R.drawable.lips_21,
			R.drawable.lips_22, R.drawable.lips_23, R.drawable.lips_24,
			R.drawable.lips_25, R.drawable.lips_26, R.drawable.lips_27,
			R.drawable.lips_28, R.drawable.lips_29, R.drawable.lips_30,
			R.drawable.lips_31, R.drawable.lips_32, R.drawable.lips_33,
			R.drawable.lips_34, R.drawable.lips_35, R.drawable.lips_36,
			R.drawable.lips_37, R.drawable.lips_38, R.drawable.lips_39 };

	/**
	 * 18 entries. As in the other arrays, the trailing comma does not create an extra cell.
	 */
	static final int[] OTHERS = new int[] {
			R.drawable.other_1, R.drawable.other_2, R.drawable.other_3,
			R.drawable.other_4, R.drawable.other_5, R.drawable.other_6,
			R.drawable.other_7, R.drawable.other_8, R.drawable.other_9,
			R.drawable.other_10, R.drawable.other_11, R.drawable.other_12,
			R.drawable.other_13, R.drawable.other_14, R.drawable.other_15,
			R.drawable.other_16, R.drawable.other_17, R.drawable.other_18, };

	/**
	 * 23 entries, positions 0 to 22.
	 */
	static final int[] NOSE = new int[] {
			R.drawable.nose_1, R.drawable.nose_2, R.drawable.nose_3,
			R.drawable.nose_4, R.drawable.nose_5, R.drawable.nose_6,
			R.drawable.nose_7, R.drawable.nose_8, R.drawable.nose_9,
			R.drawable.nose_10, R.drawable.nose_11, R.drawable.nose_12,
			R.drawable.nose_13, R.drawable.nose_14, R.drawable.nose_15,
			R.drawable.nose_16, R.drawable.nose_17, R.drawable.nose_18,
			R.drawable.nose_19, R.drawable.nose_20, R.drawable.nose_21,
			R.drawable.nose_22, R.drawable.nose_23 };

	/**
	 * 37 entries, positions 0 to 36.
	 */
	static final int[] TEETH = new int[] {
			R.drawable.teeth_1, R.drawable.teeth_2, R.drawable.teeth_3,
			R.drawable.teeth_4, R.drawable.teeth_5, R.drawable.teeth_6,
			R.drawable.teeth_7, R.drawable.teeth_8, R.drawable.teeth_9,
			R.drawable.teeth_10, R.drawable.teeth_11, R.drawable.teeth_12,
			R.drawable.teeth_13, R.drawable.teeth_14, R.drawable.teeth_15,
			R.drawable.teeth_16, R.drawable.teeth_17, R.drawable.teeth_18,
			R.drawable.teeth_19, R.drawable.teeth_20, R.drawable.teeth_21,
			R.drawable.teeth_22, R.drawable.teeth_23, R.drawable.teeth_24,
			R.drawable.teeth_25, R.drawable.teeth_26, R.drawable.teeth_27,
			R.drawable.teeth_28, R.drawable.teeth_29, R.drawable.teeth_30,
			R.drawable.teeth_31, R.drawable.teeth_32, R.drawable.teeth_33,
			R.drawable.teeth_34, R.drawable.teeth_35, R.drawable.teeth_36,
			R.drawable.teeth_37 };

	/**
	 * Mixes single images with left and right halves. The grid shows exactly these ids, one per
	 * cell, in this order.
	 */
	static final int[] EYE = new int[] {
			R.drawable.eye_image1, R.drawable.eye_image2_left,
			R.drawable.eye_image2_right, R.drawable.eye_image3_left,
			R.drawable.eye_image3_right, R.drawable.eye_image4,
			R.drawable.eye_image5_left, R.drawable.eye_image5_right,
			R.drawable.eye_image6_left, R.drawable.eye_image6_right,
			R.drawable.eye_image8_left, R.drawable.eye_image8_right,
			R.drawable.eye_image9_left, R.drawable.eye_image9_right,
			R.drawable.eye_image10, R.drawable.eye_image10_left,
			R.drawable.eye_image10_right, R.drawable.eye_image11,
			R.drawable.eye_image12_left, R.drawable.eye_image12_right,
			R.drawable.eye_image13_left, R.drawable.eye_image13_right,
			R.drawable.eye_image14_left, R.drawable.eye_image14_right,
			R.drawable.eye_image15_left, R.drawable.eye_image15_right,
			R.drawable.eye_image16_left, R.drawable.eye_image16_right,
			R.drawable.eye_image17, R.drawable.eye_image18_left,
			R.drawable.eye_image18_right, R.drawable.eye_image19_left,
			R.drawable.eye_image19_right, R.drawable.eye_image20,
			R.drawable.eye_image21_left, R.drawable.eye_image22_right,
			R.drawable.eye_image23_left, R.drawable.eye_image23_right,
			R.drawable.eye_image24_left, R.drawable.eye_image24_right,
			R.drawable.eye_image25, R.drawable.eye_image26_left,
			R.drawable.eye_image26_right, R.drawable.eye_image27_left,
			R.drawable.eye_image27_right, R.drawable.eye_image28_left,
			R.drawable.eye_image28_right, R.drawable.eye_image29_left,
			R.drawable.eye_image29_right, R.drawable.eye_image30,
			R.drawable.eye_image31_left, R.drawable.eye_image31_right,
			R.drawable.eye_image32_left, R.drawable.eye_image32_right,
			R.drawable.eye_image33, R.drawable.eye_image34,
			R.drawable.eye_image35_left, R.drawable.eye_image35_right,
			R.drawable.eye_image36_left, R.drawable.eye_image36_right,
			R.drawable.eye_image37_left, R.drawable.eye_image37_right,
			R.drawable.eye_image38_left, R.drawable.eye_image38_right,
			R.drawable.eye_image39, R.drawable.eye_image40_left,
			R.drawable.eye_image40_right, R.drawable.eye_image41_left,
			R.drawable.eye_image42_right, R.drawable.eye_image43,
			R.drawable.eye_image44, R.drawable.eye_image45_left,
			R.drawable.eye_image45_right, R.drawable.eye_image46_left,
			R.drawable.eye_image46_right, R.drawable.eye_image47_left,
			R.drawable.eye_image48, R.drawable.eye_image49_left,
			R.drawable.eye_image49_right, R.drawable.eye_image50_left,
			R.drawable.eye_image50_right, R.drawable.eye_image51_left,
			R.drawable.eye_image52_right, R.drawable.eye_image53_left,
			R.drawable.eye_image53_right, R.drawable.eye_image54,
			R.drawable.eye_image55_left, R.drawable.eye_image56_left,
			R.drawable.eye_image56_right, R.drawable.eye_image57_left,
			R.drawable.eye_image57_right, R.drawable.eye_image58_left,
			R.drawable.eye_image58_right, };
	
	/**
	 * 15 entries, selected by the "潮流" key in both comparison chains.
	 */
	static final int[] RAGE_FACES = new int[] {
		R.drawable.rage_1, R.drawable.rage_2, R.drawable.rage_3,
		R.drawable.rage_4, R.drawable.rage_5, R.drawable.rage_6,
		R.drawable.rage_7, R.drawable.rage_8, R.drawable.rage_9,
		R.drawable.rage_10, R.drawable.rage_11, R.drawable.rage_12,
		R.drawable.rage_13, R.drawable.rage_14, R.drawable.rage_15 };

	/**
	 * Found in onCreate and used again inside the click listener, which sets the same adapter on
	 * it before finishing.
	 */
	GridView mGridView;
	/**
	 * Stays null unless the category matches one of the fixed keys. With no match, the grid never
	 * receives an adapter and shows no cells.
	 */
	StickerArrayAdapter adapter;
	ImageWarping mCanvas;
	/**
	 * Read from the Intent extra and compared against the same fixed keys in onCreate and in the
	 * listener. Both if-chains must pair each key with the same array, or a tap would index a
	 * different array from the one on screen.
	 */
	String category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The Activity contract requires the superclass call before any other setup.
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the framework refuses window features once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must contain the adView LinearLayout and the gridView_stickers GridView.
		// findViewById can find them only after this call.
		setContentView(R.layout.activity_stickers);
		// 广告条
		LinearLayout adlayout = (LinearLayout) findViewById(R.id.adView);
		// Places a banner ad into the adView container through the AppConnect instance obtained
		// for this activity.
		AppConnect.getInstance(this).showBannerAd(this, adlayout);

		// Fetched once and kept in the field so the click listener can reach the same grid.
		mGridView = (GridView) findViewById(R.id.gridView_stickers);
		mCanvas = new ImageWarping(getApplicationContext(), null, 0);

		// sticker category chosen by the caller
		try {
			// The caller must put the category under the extra "CATEGORY". If the extras are
			// absent, the exception is caught and a toast is shown, and onCreate carries on with
			// category as it stands.
			category = getIntent().getExtras().getString("CATEGORY");
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Something went wrong",
					Toast.LENGTH_SHORT).show();
		}

		// pick the image list for the category
		if (category.equals("胡子")) {
			// Each branch compares category with one fixed key using exact, case-sensitive equals
			// and wraps the matching array. For example, a category of "王冠" builds an adapter over
			// CROWN with 21 cells. The adapter gets the application context, so its inflater comes
			// from that context rather than from the activity.
			adapter = new StickerArrayAdapter(getApplicationContext(), BEARD);
			mGridView.setAdapter(adapter);
		} else if (category.equals("帽子")) {
			adapter = new StickerArrayAdapter(getApplicationContext(), CAP);
			mGridView.setAdapter(adapter);
		} else if (category.equals("王冠")) {
			adapter = new StickerArrayAdapter(getApplicationContext(), CROWN);
			mGridView.setAdapter(adapter);
		} else if (category.equals("耳朵")) {
			adapter = new StickerArrayAdapter(getApplicationContext(), EAR);
			mGridView.setAdapter(adapter);
		} else if (category.equals("眉毛")) {
			adapter = new StickerArrayAdapter(getApplicationContext(), EYEBROW);
			mGridView.setAdapter(adapter);
		} else if (category.equals("眼睛")) {
			adapter = new StickerArrayAdapter(getApplicationContext(), EYE);
			mGridView.setAdapter(adapter);
		} else if (category.equals("眼镜")) {
			adapter = new StickerArrayAdapter(getApplicationContext(), GLASSES);
			mGridView.setAdapter(adapter);
		} else if (category.equals("发型")) {
			adapter = new StickerArrayAdapter(getApplicationContext(), HAIR);
			mGridView.setAdapter(adapter);
		} else if (category.equals("嘴唇")) {
			adapter = new StickerArrayAdapter(getApplicationContext(), LIPS);
			mGridView.setAdapter(adapter);
		} else if (category.equals("鼻子")) {
			adapter = new StickerArrayAdapter(getApplicationContext(), NOSE);
			mGridView.setAdapter(adapter);
		} else if (category.equals("牙齿")) {
			adapter = new StickerArrayAdapter(getApplicationContext(), TEETH);
			mGridView.setAdapter(adapter);
		} else if (category.equals("潮流")) {
			adapter = new StickerArrayAdapter(getApplicationContext(), RAGE_FACES);
			mGridView.setAdapter(adapter);
		} else if (category.equals("其它")) {
			adapter = new StickerArrayAdapter(getApplicationContext(), OTHERS);
			mGridView.setAdapter(adapter);
		}

		// The listener receives the position the adapter reported, counted from 0 within the array
		// chosen in onCreate.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Starts at 0 and is replaced by the branch that matches category. Because cells
				// exist only after a key matched in onCreate, any tap reaches one of these
				// branches.
				int result = 0;
				if (category.equals("胡子")) {
					// position came from an adapter built over this same array, so it is within
					// bounds. For example, tapping the fifth beard cell gives position 4 and
					// result R.drawable.beard_5.
					result = BEARD[position];
					mGridView.setAdapter(adapter);
				}

				else if (category.equals("帽子")) {
					result = CAP[position];
					mGridView.setAdapter(adapter);
				} else if (category.equals("王冠")) {
					result = CROWN[position];
					mGridView.setAdapter(adapter);
				} else if (category.equals("耳朵")) {
					result = EAR[position];
					mGridView.setAdapter(adapter);
				} else if (category.equals("眉毛")) {
					result = EYEBROW[position];
					mGridView.setAdapter(adapter);
				} else if (category.equals("眼睛")) {
					result = EYE[position];
					mGridView.setAdapter(adapter);
				} else if (category.equals("眼镜")) {
					result = GLASSES[position];
					mGridView.setAdapter(adapter);
				} else if (category.equals("发型")) {
					result = HAIR[position];
					mGridView.setAdapter(adapter);
				} else if (category.equals("嘴唇")) {
					result = LIPS[position];
					mGridView.setAdapter(adapter);
				} else if (category.equals("鼻子")) {
					result = NOSE[position];
					mGridView.setAdapter(adapter);
				} else if (category.equals("牙齿")) {
					result = TEETH[position];
					mGridView.setAdapter(adapter);
				} else if (category.equals("潮流")) {
					result = RAGE_FACES[position];
					mGridView.setAdapter(adapter);
				} else if (category.equals("其它")) {
					result = OTHERS[position];
					mGridView.setAdapter(adapter);
				}
				// A fresh Intent carrying only the chosen id as its payload.
				Intent intent = new Intent();
				// The caller reads the drawable resource id under the key "KEY2", for example with
				// getIntExtra.
				intent.putExtra("KEY2", result);
				// The result reaches the caller's onActivityResult only if the caller started this
				// activity with startActivityForResult.
				setResult(Activity.RESULT_OK, intent);
				finish();// Don't forget to finish

			}
		});

	}

	/**
	 * Inner, non-static adapter that keeps the array reference it is given rather than a copy. The
	 * position of each cell is the index into that array, which the click listener relies on.
	 */
	public class StickerArrayAdapter extends BaseAdapter {
		private final Context context;
		private final int[] values;

		public StickerArrayAdapter(Context context, int[] values) {
			this.context = context;
			this.values = values;
		}

		/**
		 * Builds one grid cell by inflating grid_image and showing the drawable at this position.
		 * A new view is inflated on every call; convertView is never used.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing parent with attachToRoot false applies the parent's layout params without
			// attaching. The GridView adds the returned view itself, and AdapterView does not
			// accept addView calls.
			View rowView = inflater
					.inflate(R.layout.grid_image, parent, false);
			// grid_image must contain an ImageView with the id mGridImage. Otherwise the cast
			// target is missing and the image cannot be set.
			ImageView mImage = (ImageView) rowView
					.findViewById(R.id.mGridImage);

			// setImageResource loads the drawable on the UI thread while the cell is built.
			mImage.setImageResource(values[position]);
			return rowView;
		}

		@Override
		public int getCount() {
			// The cell count equals the array length, for example 15 for RAGE_FACES. An empty
			// array would give an empty grid.
			return values.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the resource id boxed as an Integer.
			return values[position];
		}

		@Override
		public long getItemId(int position) {
			// Returns the resource id itself as the item id, so the id argument passed to
			// onItemClick equals the drawable id the listener looks up.
			return values[position];
		}
	}

	@Override
	public void onStart() {
		// Only passes the lifecycle call to Activity. Any start-time work would go after the super
		// call.
		super.onStart();
	}

	@Override
	public void onStop() {
		// Only passes the lifecycle call to Activity. The framework requires the super call here.
		super.onStop();
	}

}
