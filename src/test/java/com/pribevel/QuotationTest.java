/*
 * Exercises the quotation flow against the server for a professional user: the category tree, each
 * of the five quote forms with its totals, a refused quote, choosing processes on their own page,
 * and turning a quote into an order. The tests share a chain of helpers. tree logs in and shows
 * the tree, and open taps a category and waits for the form's lists. set fills views from id and
 * value pairs, quote submits and returns the result page, and rows or total read that page back.
 * The h1000dp qualifier gives a tall screen, so the rows these helpers read by child index are
 * laid out.
 */
package com.pribevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribevel.activity.AddAddress;
import com.pribevel.activity.MainActivity;
import com.pribevel.entity.Order;
import com.pribevel.entity.ProductMaterial;
import com.pribevel.entity.ProductMaterialWeight;
import com.pribevel.quotation.activity.AdhesiveActivity;
import com.pribevel.quotation.activity.AlbumActivity;
import com.pribevel.quotation.activity.BaseActivity;
import com.pribevel.quotation.activity.EnvelopeActivity;
import com.pribevel.quotation.activity.HandBagActivity;
import com.pribevel.quotation.activity.SinglePageActivity;
import com.pribevel.service.QuotationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 to 9: category tree, the five quotation forms, process choice, placing the order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class QuotationTest {

	@Test
	public void treeShowsTheFiveKindsAndATapOpensTheFormOfItsKind() {
		ListView tree = tree();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			// Each tree row has six label slots, and texts joins only the non-empty ones, so a
			// group with fewer kinds gives a shorter string.
			rows.add(texts(tree.getChildAt(i), R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5));
		}
		assertEquals("[宣传单页 海报 名片 折页 明信片 贺卡, 企业画册 产品手册, 文件封套 档案袋, 不干胶标签, 纸质手提袋]", rows.toString());
		// Any label slot of a row opens that row's form class, as the mix of slots tapped here
		// shows.
		open(tree, 0, R.id.tv5, SinglePageActivity.class);
		open(tree, 1, R.id.tv1, AlbumActivity.class);
		open(tree, 2, R.id.tv1, EnvelopeActivity.class);
		open(tree, 3, R.id.tv0, AdhesiveActivity.class);
		open(tree, 4, R.id.tv0, HandBagActivity.class);
		// the row of six recycled for a group of one shows that one only
		View recycled = tree.getAdapter().getView(3, tree.getChildAt(0), tree);
		assertEquals("不干胶标签", text(recycled.findViewById(R.id.tv0)));
		assertEquals(View.GONE, recycled.findViewById(R.id.tv1).getVisibility());
	}

	@Test
	public void singlePageQuotesItsChoices() {
		BaseActivity form = open(tree(), 0, R.id.tv0, SinglePageActivity.class);
		set(form, R.id.productSize, "A4(297*210)", R.id.printQty, "2000", R.id.sortNum, "2", R.id.materialNumSpinner, "200g",
				R.id.printSided, "单面", R.id.printColorNum, "双色", R.id.quotationDeliver, "上门自提", R.id.quotationArrivalType, "5个工作日");
		assertEquals("[产品尺寸:A4(297*210), 印刷数量:2000, 种数:2, 材料和克重:铜版纸200, 印刷信息:单面双色, 配送方式:上门自提, "
				+ "交期时间:5个工作日, 总金额:￥572.77]", rows(quote(form)).toString());
		set(form, R.id.sortNum, "3");
		// The total grows with the kind count: 859.15 is about 1.5 times 572.77, as 3 is to 2.
		assertEquals("总金额:￥859.15", total(quote(form)));
	}

	@Test
	public void albumQuotesItsThreePartsAndWarnsOfPageCountsNotAMultipleOfFour() {
		BaseActivity form = open(tree(), 1, R.id.tv0, AlbumActivity.class);
		// each part keeps the weights of its own material, also of one chosen again
		set(form, R.id.coverPageMaterial, "双胶纸", R.id.coverPageMaterialNum, "100g", R.id.coverPageMaterial, "铜版纸",
				R.id.coverPageMaterialNum, "157g", R.id.innerPageMaterial, "双胶纸", R.id.innerPageMaterialNum, "80g");
		// 157g belongs to the material chosen second, so the weights loaded for the first material
		// did not linger.
		assertEquals("157g", String.valueOf(((Spinner) form.findViewById(R.id.coverPageMaterialNum)).getSelectedItem()));
		// an emptied count leaves without a notice
		form.findViewById(R.id.innerPageNum).requestFocus();
		set(form, R.id.innerPageNum, "");
		// Moving focus away and back gives the count field a fresh focus before 6 is typed, so the
		// warning below comes from leaving it with 6.
		form.findViewById(R.id.coverPageNum).requestFocus();
		form.findViewById(R.id.innerPageNum).requestFocus();
		set(form, R.id.innerPageNum, "6");
		// Moving focus off the count field is what makes the form check it, and 6 is not a
		// multiple of 4.
		form.findViewById(R.id.coverPageNum).requestFocus();
		assertEquals("必须是4的倍数", App.toast());
		set(form, R.id.printQty, "500", R.id.innerPageNum, "16", R.id.coverPageMaterial, "双胶纸", R.id.innerPageMaterial, "双胶纸",
				R.id.insertPageMaterial, "双胶纸", R.id.coverPageMaterialNum, "100g", R.id.innerPageMaterialNum, "80g",
				R.id.insertPageMaterialNum, "70g", R.id.innerPageColorNum, "单色", R.id.insertPageSided, "单面", R.id.insertPageColorNum, "双色");
		Activity result = quote(form);
		assertEquals("[产品尺寸:大度16开(285*210), 印刷数量:500, 封面P数:4, 内页P数:16, 插页P数:4, 封面材料和克重:双胶纸100, "
				+ "内页材料和克重:双胶纸80, 插页材料和克重:双胶纸70, 封面印刷信息:双面四色, 内页印刷信息:双面单色, 插页印刷信息:单面双色, "
				+ "配送方式:快递送货, 交期时间:3个工作日, 总金额:￥935.70]", rows(result).toString());
		// The result page's intent carries a HashMap under parameters. Its neiyePartInfo starts
		// with the inner page count 16 and ends with the 285 by 210 size shown in the first row.
		HashMap<?, ?> sent = (HashMap<?, ?>) result.getIntent().getSerializableExtra("parameters");
		assertEquals("16,1,M03,W10,80,2,285,210", sent.get("neiyePartInfo"));
		set(form, R.id.innerPageNum, "32");
		// Going from 16 to 32 inner pages raises the total from 935.70 by 315.81.
		assertEquals("总金额:￥1251.51", total(quote(form)));
	}

	@Test
	public void envelopeQuotesItsChoicesAndSingleSidedReachesTheQuote() {
		BaseActivity form = open(tree(), 2, R.id.tv0, EnvelopeActivity.class);
		set(form, R.id.bottomWidth, "60mm", R.id.materialSpinner, "白卡纸", R.id.materialNumSpinner, "300g");
		assertEquals("[产品尺寸:A4封套(310*220), 印刷个数:1000, 兜底宽度:60mm, 材料和克重:白卡纸300, 印刷信息:双面四色, "
				+ "配送方式:快递送货, 交期时间:3个工作日, 总金额:￥564.57]", rows(quote(form)).toString());
		set(form, R.id.printSided, "单面");
		assertEquals("总金额:￥346.63", total(quote(form)));
	}

	@Test
	public void adhesiveQuotesItsChoicesAndHidesTheWeightOfAMaterialWithoutWeights() {
		BaseActivity form = open(tree(), 3, R.id.tv0, AdhesiveActivity.class);
		// The default adhesive material has no weights, so a text view stands in for the weight
		// spinner; its empty value gives the second 材料信息 row with nothing after the colon.
		assertEquals(View.GONE, form.findViewById(R.id.materialNumSpinner).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.materialNumTv).getVisibility());
		set(form, R.id.length, "100", R.id.width, "80", R.id.printQty, "5000", R.id.printColorNum, "单色");
		assertEquals("[产品尺寸:80*100, 印刷数量:5000, 材料信息:铜版不干胶, 材料信息:, 印刷信息:单色, 配送方式:快递送货, "
				+ "交期时间:3个工作日, 总金额:￥161.50]", rows(quote(form)).toString());
		set(form, R.id.materialSpinner, "PVC不干胶", R.id.materialNumSpinner, "80g");
		// A material that has weights brings the spinner back, and set waits for that material's
		// weights before picking 80g.
		assertEquals(View.VISIBLE, form.findViewById(R.id.materialNumSpinner).getVisibility());
		assertEquals("总金额:￥124.10", total(quote(form)));
	}

	@Test
	public void handBagQuotesItsChoices() {
		BaseActivity form = open(tree(), 4, R.id.tv0, HandBagActivity.class);
		set(form, R.id.productSize, "大号(400*300*100)", R.id.printQty, "300", R.id.nianKou, "双边粘口", R.id.materialSpinner, "牛皮纸",
				R.id.materialNumSpinner, "150g");
		assertEquals("[产品尺寸:大号(400*300*100), 印刷数量:300, 粘口类型:双边粘口, 材料和克重:牛皮纸150, 印刷颜色:四色, "
				+ "配送方式:快递送货, 交期时间:3个工作日, 总金额:￥199.00]", rows(quote(form)).toString());
		set(form, R.id.printColorNum, "单色");
		assertEquals("总金额:￥76.60", total(quote(form)));
	}

	@Test
	public void aFailedQuoteIsToldOnEachFormAndSubmitWorksAgain() {
		ListView tree = tree();
		Class<?>[] kinds = {SinglePageActivity.class, AlbumActivity.class, EnvelopeActivity.class, AdhesiveActivity.class,
				HandBagActivity.class};
		for (int row = 0; row < kinds.length; row++) {
			BaseActivity form = open(tree, row, R.id.tv0, kinds[row]);
			// The toast record is cleared for each form, so a toast left by an earlier form cannot
			// pass the check below.
			ShadowToast.reset();
			// the server refuses a quote without a quantity
			set(form, R.id.printQty, "");
			View submit = form.findViewById(R.id.quotationSubmit);
			submit.performClick();
			assertEquals("报价失败,请稍后重试", App.toast());
			// A refused quote must leave the form usable: the button is enabled for another try
			// and no dialog stays open over it.
			assertTrue(submit.isEnabled());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertNull(shadowOf(form).getNextStartedActivity());
		}
	}

	@Test
	public void chosenProcessesGoBackToTheFormAndIntoTheQuote() throws Exception {
		BaseActivity form = open(tree(), 4, R.id.tv0, HandBagActivity.class);
		// The process rows are waited for until they are shown, since choose taps them.
		App.until(() -> form.findViewById(R.id.quotationPrintAfter).isShown() && form.findViewById(R.id.quotationComplete).isShown());
		assertEquals("after", QuotationService.getPrintTechnology("C501").get(0).getProcessCategoryType());
		choose(form, R.id.quotationPrintAfter, "覆膜=双面覆光膜", "烫金=烫银=200=100");
		choose(form, R.id.quotationComplete, "打孔=打孔=2");
		// Choices within one row are joined by line breaks, and an entered length and width follow
		// the item after #: the choice 烫金=烫银=200=100 shows as 烫银#200#100.
		assertEquals("双面覆光膜\n烫银#200#100", text(form.findViewById(R.id.hdCheckedTechnology)));
		assertEquals("打孔#2", text(form.findViewById(R.id.cpCheckedTechnology)));
		assertEquals("[产品尺寸:中号(330*250*80), 印刷数量:1000, 粘口类型:单边粘口, 材料和克重:铜版纸105, 印刷颜色:四色, "
				+ "后道工艺:双面覆光膜\n烫银#200#100, 成品工艺:打孔#2, 配送方式:快递送货, 交期时间:3个工作日, 总金额:￥1080.61]",
				rows(quote(form)).toString());
	}

	@Test
	public void placingTheOrderSavesItAndASecondSaveOfTheQuoteFails() {
		Activity result = quote(open(tree(), 4, R.id.tv0, HandBagActivity.class));
		ViewGroup rows = result.findViewById(R.id.quotationResultLinearLayout);
		// The last child of the result layout is the button that rows skips; tapping it opens the
		// address form and finishes the result page.
		rows.getChildAt(rows.getChildCount() - 1).performClick();
		assertTrue(result.isFinishing());
		AddAddress form = App.next(result);
		set(form, R.id.orderPrintName, "样品手提袋", R.id.consignee, "张三", R.id.phone, "13800000009", R.id.address, "泉城路1号");
		form.findViewById(R.id.orderPrintRequire).performClick();
		// clickOnItem(1) picks the second entry of the print requirement list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		form.findViewById(R.id.orderDeliverDate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 0 is January, and the form shows 2027-1-5
		// without zero padding.
		date.updateDate(2027, 0, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.until(() -> !date.isShowing());
		region(form, 2, 0, 0);
		assertEquals("有样稿参考 2027-1-5 山东省济南市历下区 250014",
				texts(form.getWindow().getDecorView(), R.id.orderPrintRequire, R.id.orderDeliverDate, R.id.location, R.id.zipCode));
		form.findViewById(R.id.submit).performClick();
		assertEquals("下单成功,可前往查询页面查看", App.toast());
		// Launching again with the user cached opens the main screen, whose order list should now
		// include the new order.
		MainActivity restarted = App.next(App.launch());
		// Advancing the main looper clock by 500 ms runs tasks posted with delays up to that time,
		// before the order list is read.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		ListView orders = ((PullToRefreshListView) restarted.findViewById(R.id.orderListView)).getRefreshableView();
		App.until(() -> orders.getCount() > 2);
		Order first = (Order) orders.getItemAtPosition(1);
		assertEquals("样品手提袋 1000 290.11", first.getOrderName() + " " + first.getOrderQuantity() + " " + first.getCustomerTotal());

		ShadowToast.reset();
		// A fresh address form built from the first form's intent offers the same quote again, and
		// an order has already been saved for it.
		AddAddress again = Robolectric.buildActivity(AddAddress.class, form.getIntent()).setup().get();
		// submitted without ever opening the region picker
		again.findViewById(R.id.submit).performClick();
		assertEquals("下单失败,请返回重新报价下单", App.toast());
	}

	/** Logs `pro` in and returns the category tree with its rows shown. */
	private static ListView tree() {
		MainActivity main = App.login("pro", "123456");
		ListView tree = main.findViewById(R.id.listView);
		// The tree is ready only when all five group rows are laid out as children.
		App.until(() -> tree.getChildCount() == 5);
		return tree;
	}

	/** Taps a category of the tree; checks the form's kind and title and waits until its lists are loaded. */
	private static BaseActivity open(ListView tree, int row, int label, Class<?> kind) {
		TextView category = tree.getChildAt(row).findViewById(label);
		category.performClick();
		// App.next is given the activity hosting the tree, because that activity is the one that
		// starts the form.
		BaseActivity form = App.next((Activity) tree.getContext());
		assertEquals(kind, form.getClass());
		assertEquals(category.getText(), form.getActionBar().getTitle());
		// Both conditions must hold: every shown spinner has items, and BaseActivity.PARAMETERS
		// already has the three keys.
		App.until(() -> filled(form.getWindow().getDecorView())
				&& BaseActivity.PARAMETERS.keySet().containsAll(List.of("deliverId", "arrivalId", "grameWeight")));
		return form;
	}

	/**
	 * Recurses through view groups. A hidden spinner passes, since it may never get items, and any
	 * view that is neither a spinner nor a group passes. The instanceof test in the loop condition
	 * keeps leaves out of the loop.
	 */
	private static boolean filled(View view) {
		if (view instanceof Spinner) {
			return !view.isShown() || ((Spinner) view).getCount() > 0;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (!filled(((ViewGroup) view).getChildAt(i))) {
				return false;
			}
		}
		return true;
	}

	/** Pairs of view id and value: picks the spinner item shown as the value (waiting for it), or types it. */
	private static void set(Activity activity, Object... idValue) {
		// The arguments must come in pairs, an Integer id and then a String value. Pairs are
		// applied in order, so a material must come before its weight in the same call.
		for (int i = 0; i < idValue.length; i += 2) {
			Integer material = MATERIAL_OF_WEIGHT.get(idValue[i]);
			if (material != null) {
				// the weights of a newly chosen material arrive later: wait for them, not the old list
				Spinner materials = activity.findViewById(material), weights = activity.findViewById((Integer) idValue[i]);
				// The check takes the first item to stand for the whole list, since every item of
				// a weight list carries the same material id.
				App.until(() -> weights.getCount() > 0 && ((ProductMaterialWeight) weights.getItemAtPosition(0)).getMaterialId()
						.equals(((ProductMaterial) materials.getSelectedItem()).getMaterialId()));
			}
			set(activity.findViewById((Integer) idValue[i]), (String) idValue[i + 1]);
		}
	}

	/**
	 * Keys are weight spinners and values are the material spinners their items depend on; an id
	 * not in the map is set without this wait.
	 */
	private static final Map<Integer, Integer> MATERIAL_OF_WEIGHT = Map.of(R.id.materialNumSpinner, R.id.materialSpinner,
			R.id.coverPageMaterialNum, R.id.coverPageMaterial, R.id.innerPageMaterialNum, R.id.innerPageMaterial,
			R.id.insertPageMaterialNum, R.id.insertPageMaterial);

	private static void set(View view, String value) {
		if (view instanceof Spinner) {
			Spinner spinner = (Spinner) view;
			// a spinner laid out with a new adapter selects its first item, so pick after that layout
			App.until(() -> indexOf(spinner, value) >= 0 && !spinner.isLayoutRequested());
			// The false argument selects without animation.
			spinner.setSelection(indexOf(spinner, value), false);
		} else {
			((TextView) view).setText(value);
		}
		// Each value is followed by a wait until the view has no pending layout, so the next pair
		// sees it applied.
		App.until(() -> !view.isLayoutRequested());
	}

	private static int indexOf(Spinner spinner, String item) {
		for (int i = 0; i < spinner.getCount(); i++) {
			// Items are matched by String.valueOf, so entity items such as weights must print as
			// the label the test passes, for example 157g.
			if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
				return i;
			}
		}
		return -1;
	}

	/** Submits the form and returns the result page it opens. */
	private static Activity quote(Activity form) {
		// Clearing first matters when a form is quoted twice: otherwise the previous result's
		// intent would satisfy the wait at once and be returned again.
		shadowOf(form).clearNextStartedActivities();
		form.findViewById(R.id.quotationSubmit).performClick();
		App.until(() -> shadowOf(form).peekNextStartedActivity() != null);
		return App.next(form);
	}

	private static List<String> rows(Activity result) {
		ViewGroup list = result.findViewById(R.id.quotationResultLinearLayout);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Buttons are skipped because the place-order button sits at the end of the same
			// layout.
			if (!(row instanceof Button)) {
				rows.add(text(row.findViewById(R.id.qutationProcessName)) + ":" + text(row.findViewById(R.id.qutationProcessChcekedName)));
			}
		}
		return rows;
	}

	private static String total(Activity result) {
		List<String> rows = rows(result);
		// The total is the last non-button row; an empty page makes get throw with index -1.
		return rows.get(rows.size() - 1);
	}

	/**
	 * Opens the process page from the form's row; each choice "category=item[=length[=width]]" checks
	 * that category, picks the item and types what it asks for. Confirms and returns to the form.
	 */
	private static void choose(BaseActivity form, int row, String... choices) {
		form.findViewById(row).performClick();
		Activity page = App.next(form);
		ViewGroup list = page.findViewById(R.id.printAfterTechnologyLinerLayout);
		// The page counts as ready when its last child is a Button, which the loop below treats as
		// the confirm button and leaves out of matching.
		App.until(() -> list.getChildCount() > 0 && list.getChildAt(list.getChildCount() - 1) instanceof Button);
		for (String choice : choices) {
			String[] c = choice.split("=");
			for (int i = 0; i < list.getChildCount() - 1; i++) {
				View item = list.getChildAt(i);
				if (text(item.findViewById(R.id.printAfterTextView)).equals(c[0])) {
					// performClick toggles the check box, so a category named in two choices would
					// end up unchecked.
					item.findViewById(R.id.printAfterChechBox).performClick();
					set(item.findViewById(R.id.printAfterSpinner), c[1]);
					// For 烫金=烫银=200=100, j=2 types 200 into the length field and j=3 types 100
					// into the width field; any later field would also go to the width.
					for (int j = 2; j < c.length; j++) {
						set(item.findViewById(j == 2 ? R.id.printAfterLength : R.id.printAfterWidth), c[j]);
					}
				}
			}
		}
		list.getChildAt(list.getChildCount() - 1).performClick();
		assertTrue(page.isFinishing());
		// Robolectric does not resume the form when the page finishes, so onResume is run here
		// before the form is read again.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(form);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The non-empty texts of the views, space-separated. */
	private static String texts(View root, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			String text = text(root.findViewById(id));
			// A space goes in only when text is already there and the new text is non-empty. For
			// a, empty, b the result is "a b", and a leading empty text adds nothing.
			sb.append(sb.length() > 0 && !text.isEmpty() ? " " : "").append(text);
		}
		return sb.toString();
	}

	/** Opens the region dialog, taps the shown rows of the province, city and district wheels, confirms. */
	private static void region(Activity form, int province, int city, int district) {
		form.findViewById(R.id.location).performClick();
		Dialog wheels = ShadowDialog.getLatestDialog();
		int[] ids = {R.id.awdProvince, R.id.awdCity, R.id.awdDistrict};
		int[] rows = {province, city, district};
		for (int i = 0; i < 3; i++) {
			((ViewGroup) wheels.findViewById(ids[i])).getChildAt(rows[i]).performClick();
		}
		wheels.findViewById(R.id.awdConfirm).performClick();
	}
}
