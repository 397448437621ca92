package com.android.clyec.cn.mall1.payui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.tools.ToastTools;

/**
 * 支付密码输入面板：六个密码框和数字键盘，放在DialogWidget里显示。
 * The digit keys fill the boxes (shown as dots), the delete key removes the last digit. The
 * listener gets the six digits once: as soon as the sixth digit is typed, or when the sure key is
 * tapped with six digits. The cancel key calls onCancelPay. Closing the dialog is the listener's job.
 */
public class PayPasswordView implements View.OnClickListener {
	private static final int PASSWORD_LENGTH = 6;
	/**
	 * The position in this array is the digit the key enters, so the order must stay zero to nine.
	 */
	private static final int[] KEY_IDS = {R.id.pay_keyboard_zero, R.id.pay_keyboard_one,
			R.id.pay_keyboard_two, R.id.pay_keyboard_three, R.id.pay_keyboard_four,
			R.id.pay_keyboard_five, R.id.pay_keyboard_sex, R.id.pay_keyboard_seven,
			R.id.pay_keyboard_eight, R.id.pay_keyboard_nine};
	/**
	 * Boxes fill in this order as digits are typed.
	 */
	private static final int[] BOX_IDS = {R.id.pay_box1, R.id.pay_box2, R.id.pay_box3,
			R.id.pay_box4, R.id.pay_box5, R.id.pay_box6};

	private Context context;
	private View mView;
	private TextView[] boxes = new TextView[PASSWORD_LENGTH];
	private StringBuilder password = new StringBuilder();
	/**
	 * Set once and never cleared, so the listener gets at most one onSurePay per instance.
	 */
	private boolean submitted;
	private OnPayListener listener;

	private PayPasswordView(String money, Context context, OnPayListener listener) {
		this.context = context;
		this.listener = listener;
		mView = LayoutInflater.from(context).inflate(R.layout.item_paypassword, null);
		TextView pay_content = (TextView) mView.findViewById(R.id.pay_content);
		// A null or empty amount hides the amount line.
		if (TextUtils.isEmpty(money)) {
			// e.g. confirming receipt of goods: nothing is paid.
			pay_content.setVisibility(View.GONE);
		} else {
			pay_content.setText(context.getString(R.string.pay_content, money));
		}
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			boxes[i] = (TextView) mView.findViewById(BOX_IDS[i]);
		}
		for (int id : KEY_IDS) {
			mView.findViewById(id).setOnClickListener(this);
		}
		mView.findViewById(R.id.pay_keyboard_del).setOnClickListener(this);
		mView.findViewById(R.id.pay_sure).setOnClickListener(this);
		mView.findViewById(R.id.pay_cancel).setOnClickListener(this);
	}

	/**
	 * @param money 支付金额，为空时不显示金额
	 */
	public static PayPasswordView getInstance(String money, Context context, OnPayListener listener) {
		return new PayPasswordView(money, context, listener);
	}

	public View getView() {
		return mView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.pay_cancel) {
			// Cancel neither clears the digits nor closes the dialog.
			listener.onCancelPay();
		} else if (id == R.id.pay_keyboard_del) {
			if (password.length() > 0) {
				password.deleteCharAt(password.length() - 1);
				showBoxes();
			}
		} else if (id == R.id.pay_sure) {
			// Fewer than six digits only shows a toast.
			if (password.length() == PASSWORD_LENGTH) {
				submit();
			} else {
				ToastTools.showShortToast(context, "请输入6位支付密码");
			}
		} else {
			for (int digit = 0; digit < KEY_IDS.length; digit++) {
				// Keys after the sixth digit are ignored. The digit index is appended as a
				// character '0' to '9'.
				if (id == KEY_IDS[digit] && password.length() < PASSWORD_LENGTH) {
					password.append(digit);
					showBoxes();
					// The sixth digit submits at once, without the sure key.
					if (password.length() == PASSWORD_LENGTH) {
						submit();
					}
				}
			}
		}
	}

	private void showBoxes() {
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			// Digits are never shown, only one dot per typed digit.
			boxes[i].setText(i < password.length() ? "●" : "");
		}
	}

	private void submit() {
		if (!submitted) {
			submitted = true;
			listener.onSurePay(password.toString());
		}
	}

	public interface OnPayListener {
		/** 输入了6位密码 */
		void onSurePay(String password);

		/** 点击了取消 */
		void onCancelPay();
	}
}
