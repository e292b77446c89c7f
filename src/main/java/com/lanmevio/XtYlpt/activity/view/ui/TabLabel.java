/*
 * A tab button that, while checked, draws a close icon near its right edge. A tap on that corner
 * goes to a CloseListener instead of being handled as a normal press.
 */
package com.lanmevio.XtYlpt.activity.view.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioButton;

import com.lanmevio.XtYlpt.activity.R;

/**
 * 标签按钮
 * <p>选中状态下，按钮右侧显示关闭图标
 * <p>选中状态下，点击<b>关闭图标</b>，可关闭该标签
 * */
public class TabLabel extends RadioButton {
	private Bitmap bitmap;
	private CloseListener closeListener;
	
	/**
	 * 标签按钮的关闭事件接口
	 * */
	public static interface CloseListener {
		/**
		 * 标签按钮点击关闭事件
		 * @param tabLabel 当前按钮
		 * */
		public void close(TabLabel tabLabel);
	}

	public TabLabel(Context context) {
		super(context);
		// The close icon is decoded once per button and reused by both onDraw and onTouchEvent.
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tab_x);
	}

	public TabLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tab_x);
	}

	public boolean onPreDraw() {
		return super.onPreDraw();
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && isChecked()) {
			// The hit box is the top-right corner. For a width of 200 and a 20x20 icon, x must be
			// above 170 and y below 30.
			int x = getWidth() - bitmap.getWidth() - 10;
			int y = bitmap.getHeight() + 10;
			int curX = (int) event.getX();
			int curY = (int) event.getY();
			if (curX > x && y > curY) {
				if (closeListener != null) closeListener.close(this);
				// The event is consumed even when no listener is set, so the press never reaches
				// the RadioButton.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 设置标签按钮的关闭事件监听器
	 * @param closeListener 事件监听器
	 * */
	public void setCloseListener(CloseListener closeListener) {
		this.closeListener = closeListener;
	}

	protected void onDraw(Canvas canvas) {
		if (isChecked()) {
			// The icon is drawn before super.onDraw, so the text is painted over it. It is centred
			// vertically: a height of 48 and a 20px icon give a top of 14.
			int rignt = getWidth() - bitmap.getWidth() - getResources().getDimensionPixelOffset(R.dimen.tab_x_right);
			int left = getResources().getDimensionPixelOffset(R.dimen.tab_x_left);
			int height = (getHeight() - bitmap.getHeight()) / 2;
			canvas.drawBitmap(bitmap, rignt, height, new Paint());
			// Right padding keeps the text clear of the icon; it is only changed while checked.
			setPadding(left, 0, bitmap.getWidth() + 2, 0);
		}
		super.onDraw(canvas);
	}
}
