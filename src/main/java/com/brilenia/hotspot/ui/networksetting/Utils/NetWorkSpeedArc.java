/*
 * Draws a speed gauge: a 220° arc split into five 44° segments by tick marks, a text label centred
 * in each segment, a thin outer ring, and a dot that travels along that ring. drawSmallDot maps a
 * speed value to a level, moves mStart back to the arc start and asks for a redraw. Each onDraw
 * then advances the dot one degree and requests another frame until the dot reaches the middle of
 * that level's segment. setView must have supplied the summary TextView before drawSmallDot or
 * reset is called.
 */
package com.brilenia.hotspot.ui.networksetting.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brilenia.hotspot.R;

/**
 * 绘制自定义view，网络速度仪表盘绘制
 */

public class NetWorkSpeedArc extends View {
	/**
	 * The ordinal, 0 to 4, is stored in mLevel and picks the segment where the dot stops.
	 */
	enum SPEEDLEVEL{
		POOR,NORMAL,MEDIUM,GOOD,VERYGOOD
	}
	Paint mPaint = new Paint();// Paint类封装了颜色和样式信息
	Paint mExternalPaint = new Paint();
	Paint mDialPaint = new Paint();
	Paint mDialTextPaint = new Paint();
	Context mContext;
	private final RectF mArcRect = new RectF();
	int mIntervalDial = 1;//步进
	/**
	 * Dot angle in degrees, counted clockwise from twelve o'clock; 250 on this scale is the same
	 * point as the arc start at 160 on the canvas scale, which counts from three o'clock.
	 */
	int mStart = 250;//开始位置
	/**
	 * With -1 the stop angle is 44*-1+272=228, which is below the start, so the dot is drawn once
	 * at 250 and does not animate.
	 */
	int mLevel = -1;//档位
	/**
	 * Must hold at least five entries, because onDraw reads indices 0 to 4.
	 */
	String[] mSpeedSum;//标示签
	
	/**
	 * Each bound is the inclusive top of a level, so a value equal to a bound stays in the lower
	 * level; for example, exactly 10240 is POOR.
	 */
	private static int SPEED_POOR = 10*1024;// 网速档位阈值
	private static int SPEED_NORMAL = 100*1024;
	private static int SPEED_GOOD = 300*1024;
	private static int SPEED_VERYGOOD = 800*1024;
	
	/**
	 * Goes through the attribute constructor, which configures the paints and loads mSpeedSum.
	 */
	public NetWorkSpeedArc(Context context) {
		this(context, null);
	}

	public NetWorkSpeedArc(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mPaint.setAntiAlias(true);// 消除锯齿
		mPaint.setStyle(Paint.Style.STROKE);// 绘制空心圆
		mPaint.setColor(context.getResources().getColor(R.color.main_arc_color));
		mPaint.setStrokeWidth(15);
		// set copies anti-alias, stroke style and colour from mPaint, so only the width differs.
		mExternalPaint.set(mPaint);
		mExternalPaint.setStrokeWidth(5);
		// Keeps the 15-pixel stroke, so each 1-degree tick arc shows as a short, thick radial
		// mark.
		mDialPaint.set(mPaint);
		mDialPaint.setColor(context.getResources().getColor(R.color.main_white));
		mDialTextPaint.setColor(context.getResources().getColor(R.color.main_white));
		mDialTextPaint.setTextSize(20);
		mDialTextPaint.setTextAlign(Paint.Align.CENTER);
		mDialTextPaint.setAntiAlias(true);
		mSpeedSum = getResources().getStringArray(R.array.network_speed_item);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int mRadiusName = 20;
		int mAvergePX = 44;
		int mWidthDial = 1;//dial宽度
		int mItemCount = 5;
		int mTextRadius = 30;
		int mStartAngle = 250;
		int x = this.getWidth() / 2;
		int y = this.getHeight() / 2;
		// Leaves room for the outer ring, which is 20 pixels wider, plus a 15-pixel margin; a
		// height of 300 gives an inner radius of 115 and an outer radius of 135.
		int radius = y - 5 - mRadiusName - 10;
		
		// 绘制内外圆弧
		mArcRect.top = y - radius;
		mArcRect.bottom = y + radius;
		mArcRect.left = x - radius;
		mArcRect.right = x + radius;
		int startAngle = 160;// 此处纠正圆弧起始角度
		// Sweeps 220 degrees from 160 at the lower left, over the top, to 20 (380) on the right.
		canvas.drawArc(mArcRect, 160, 220, false, mPaint);//绘制圆弧
		
		// Ticks fall at 160, 204, 248, 292 and 336; the closing tick at 20 is drawn after the
		// loop.
		for (int i = 0; i < mItemCount; i++) {
			canvas.drawArc(mArcRect, startAngle%360, mWidthDial, false, mDialPaint);//绘制圆弧刻度
			startAngle = startAngle + mAvergePX;
		}
		//绘制刻度线
		canvas.drawArc(mArcRect, 20, mWidthDial, false, mDialPaint);
		// Labels go at 272, 316, 360, 404 and 448 on the clockwise-from-top scale, which is 182 to
		// 358 on the canvas scale, the middle of each 44-degree segment; %360 turns 404 into 44.
		startAngle = mStartAngle + 22;
		int textRadius = radius - mTextRadius;//文字标示项半径
		for (int i = 0; i < mItemCount; i++) {
			canvas.save();
			double par = Math.toRadians( startAngle%360  ); //转换为弧度 
			float detlaX = (float) (x + Math.sin(par) * textRadius);
			float detlaY = (float) (y - Math.cos(par) * textRadius);
			// Rotating about the label point by the same angle turns each label to lie along the
			// arc; save and restore stop the rotations from adding up across the loop.
			canvas.rotate(startAngle%360, detlaX, detlaY);
			canvas.drawText(mSpeedSum[i], detlaX, detlaY, mDialTextPaint);
			startAngle = startAngle + mAvergePX;
			canvas.restore();
		}
		
		startAngle = mStartAngle + 22;
		int externalRadius = radius + mRadiusName;//外圈半径
		// mArcRect is shared with the inner arc, so it is rewritten only after all inner drawing
		// is done.
		mArcRect.top = y - externalRadius;
		mArcRect.bottom = y + externalRadius;
		mArcRect.left = x - externalRadius;
		mArcRect.right = x + externalRadius;
		canvas.drawArc(mArcRect, 160, 220, false, mExternalPaint);
		//绘制小圈
		double par = Math.toRadians( mStart%360  ); //转换为弧度
		float detlaX = (float) (x + Math.sin(par) * externalRadius);
		float detlaY = (float) (y - Math.cos(par) * externalRadius);
		canvas.drawCircle(detlaX, detlaY, 1F, mDialPaint);
		mStart = mStart + mIntervalDial;
		// The dot stops at 44*mLevel+272, the middle of segment mLevel; MEDIUM (2) stops at 360
		// after 110 frames drawn from 250. Once it stops, mStart returns to 250, so any later
		// redraw runs the sweep again.
		if(mStart>=mAvergePX*mLevel + (mStartAngle+22 ) ){
			mStart = mStartAngle;
		}else{
			invalidate();
		}
	}

	/**
	 * Sets the stop level and restarts the sweep from 250.
	 */
	public void drawSmallDot(int speedValue) {
		SPEEDLEVEL speedlevel = checkSpeedLevel(speedValue);
		mLevel = speedlevel.ordinal();
		mStart = 250;
		invalidate();
	}
	TextView mSingalSummaryView;
	/**
	 * Also writes the matching summary text, so setView must come first; values at or below 10240,
	 * including zero and negatives, give POOR.
	 */
	private SPEEDLEVEL checkSpeedLevel(int speedValue) {
		SPEEDLEVEL speedlevel = SPEEDLEVEL.POOR;
		mSingalSummaryView.setText("网速较差");
		if (speedValue>SPEED_POOR && speedValue<=SPEED_NORMAL) {
			speedlevel = SPEEDLEVEL.NORMAL;
			mSingalSummaryView.setText("网速一般");
		}else if(speedValue>SPEED_NORMAL && speedValue<=SPEED_GOOD){
			speedlevel = SPEEDLEVEL.MEDIUM;
			mSingalSummaryView.setText("网速中等");
		}else if(speedValue>SPEED_GOOD && speedValue<=SPEED_VERYGOOD){
			speedlevel = SPEEDLEVEL.GOOD;
			mSingalSummaryView.setText("网速良好");
		}else if(speedValue>SPEED_VERYGOOD){
			speedlevel = SPEEDLEVEL.VERYGOOD;
			mSingalSummaryView.setText("网速极好");
		}
		return speedlevel;
	}

	/**
	 * Returns to the no-level state, where the dot rests at the arc start without animating.
	 */
	public void reset() {
		this.mLevel = -1;
		mStart = 250;
		mSingalSummaryView.setText("信号良好");
		invalidate();
	}
	
	public void setView(TextView view){
		mSingalSummaryView = view;
	}
}
