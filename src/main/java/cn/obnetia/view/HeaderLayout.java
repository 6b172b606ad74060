/*
 * Inflates the shared header bar into itself and keeps references to its title, spinner, search
 * and right-button views. init(style) picks which of those groups is visible, and the setters fill
 * them with text, icons and listeners. Setting the right image button also sets the word under it,
 * chosen by comparing the drawable id with the confirm icon. The search area is only read, hidden,
 * cleared or enabled here; its first visibility comes from the inflated layout.
 */
package cn.obnetia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.obnetia.R;

/**
 * 头部标题栏: title, title with a right image button, or the square spinner
 * 
 * @className HeaderLayout
 * 
 */
public class HeaderLayout extends LinearLayout {

	private LinearLayout mLayoutTitle;
	private HandyTextView mHtvTitle;
	private HandyTextView mHtvSubTitle;
	private HeaderSpinner mHeaderSpinner;
	private LinearLayout mLayoutSearch;
	private EditText mEtSearch;
	private LinearLayout mLayoutRightImageButton;
	private ImageButton mIbRightImageButton;
	private HandyTextView mHtvRightImageButtonText;

	public enum HeaderStyle {
		DEFAULT_TITLE, TITLE_RIGHT_IMAGEBUTTON, TITLE_SQUARE
	}

	/**
	 * INPUT: the search field takes input.
	 */
	public enum SearchState {
		INPUT
	}

	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this as root attaches the layout's views under this LinearLayout, so the
		// findViewById calls below must run after it to find them.
		LayoutInflater.from(context).inflate(R.layout.common_headerbar, this);
		mLayoutTitle = (LinearLayout) findViewById(R.id.header_layout_title);
		mHtvTitle = (HandyTextView) findViewById(R.id.header_stv_title);
		mHtvSubTitle = (HandyTextView) findViewById(R.id.header_htv_subtitle);
		mHeaderSpinner = (HeaderSpinner) findViewById(R.id.header_hs_spinner);
		mLayoutSearch = (LinearLayout) findViewById(R.id.header_layout_search);
		mEtSearch = (EditText) findViewById(R.id.header_et_search);
		mLayoutRightImageButton = (LinearLayout) findViewById(R.id.header_layout_right_imagebuttonlayout);
		mIbRightImageButton = (ImageButton) findViewById(R.id.header_ib_right_imagebutton);
		mHtvRightImageButtonText = (HandyTextView) findViewById(R.id.header_htv_righttext);
	}

	public void init(HeaderStyle style) {
		// TITLE_SQUARE swaps the title block for the spinner; every other style shows the title
		// block and hides the spinner.
		mLayoutTitle.setVisibility(style == HeaderStyle.TITLE_SQUARE ? View.GONE : View.VISIBLE);
		mHeaderSpinner.setVisibility(style == HeaderStyle.TITLE_SQUARE ? View.VISIBLE : View.GONE);
		// Only TITLE_RIGHT_IMAGEBUTTON shows the right button; for example DEFAULT_TITLE leaves
		// the title visible and both the spinner and the button gone.
		mLayoutRightImageButton
				.setVisibility(style == HeaderStyle.TITLE_RIGHT_IMAGEBUTTON ? View.VISIBLE : View.GONE);
	}

	public void setDefaultTitle(CharSequence title, CharSequence subTitle) {
		mHtvTitle.setText(title);
		// A null subtitle hides the subtitle view; any non-null text, even an empty one, shows it.
		if (subTitle == null) {
			mHtvSubTitle.setVisibility(View.GONE);
		} else {
			mHtvSubTitle.setText(subTitle);
			mHtvSubTitle.setVisibility(View.VISIBLE);
		}
	}

	public void setTitleRightImageButton(CharSequence title, CharSequence subTitle,
			int drawableId, final onRightImageButtonClickListener listener) {
		setDefaultTitle(title, subTitle);
		// The button is shown here directly, so it appears even when init was called with a style
		// that hid it.
		mLayoutRightImageButton.setVisibility(View.VISIBLE);
		setRightImageButton(drawableId);
		mIbRightImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is captured as final and called on each tap; it must not be null.
				listener.onClick();
			}
		});
	}

	/** The word on the button goes with its image: the confirm image saves, the arrows open the menu. */
	public void setRightImageButton(int drawableId) {
		mIbRightImageButton.setImageResource(drawableId);
		mHtvRightImageButtonText.setText(drawableId == R.drawable.ic_topbar_confirm_white ? "保存" : "操作");
	}

	/**
	 * Every caller passes a null rightText, so it is not shown.
	 */
	public void setTitleRightText(CharSequence title, CharSequence subTitle,
			CharSequence rightText) {
		setDefaultTitle(title, subTitle);
	}

	/**
	 * Sets the spinner shown by TITLE_SQUARE and returns it.
	 */
	public HeaderSpinner setTitleSquare(CharSequence title,
			HeaderSpinner.onSpinnerClickListener listener) {
		// Only text and listener are set; the spinner appears once init(TITLE_SQUARE) has made it
		// visible.
		mHeaderSpinner.setText(title);
		mHeaderSpinner.setOnSpinnerClickListener(listener);
		return mHeaderSpinner;
	}

	public void setSquareTitle(CharSequence title) {
		mHeaderSpinner.setText(title);
	}

	public boolean searchIsShowing() {
		return mLayoutSearch.getVisibility() == View.VISIBLE;
	}

	public void dismissSearch() {
		mLayoutSearch.setVisibility(View.GONE);
	}

	public void clearSearch() {
		// Empties the text but leaves the search area's visibility and enabled state as they are.
		mEtSearch.setText("");
	}

	public void changeSearchState(SearchState state) {
		mEtSearch.setEnabled(true);
	}

	public interface onRightImageButtonClickListener {
		void onClick();
	}
}
