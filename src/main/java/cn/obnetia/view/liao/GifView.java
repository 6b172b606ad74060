package cn.obnetia.view.liao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 礼物动画: plays GIF bytes with the platform's Movie, or shows a drawable
 * 
 * @className GifView
 * 
 */
public class GifView extends View {

	/**
	 * COVER: the first frame shows as soon as the image is set. Movie decodes the whole GIF at
	 * once, so that is always the case here.
	 */
	public enum GifImageType {
		COVER
	}

	private Movie mMovie;
	private long mMovieStart;
	private Drawable mDrawable;
	private int mShowWidth = -1;
	private int mShowHeight = -1;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie draws through a software canvas.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * Size to draw at, in dp.
	 */
	public void setShowDimension(int width, int height) {
		float density = getResources().getDisplayMetrics().density;
		mShowWidth = (int) (width * density);
		mShowHeight = (int) (height * density);
		requestLayout();
	}

	public void setGifImageType(GifImageType type) {
	}

	/**
	 * Replaces the current image. Bytes the platform cannot play as a GIF are shown as a still
	 * image when they decode as one.
	 */
	public void setGifImage(byte[] gif) {
		mMovie = Movie.decodeByteArray(gif, 0, gif.length);
		mMovieStart = 0;
		mDrawable = null;
		if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
			mMovie = null;
			Bitmap bitmap = BitmapFactory.decodeByteArray(gif, 0, gif.length);
			if (bitmap != null) {
				mDrawable = new BitmapDrawable(getResources(), bitmap);
			}
		}
		invalidate();
	}

	public void setGifImage(int resId) {
		mMovie = null;
		mDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mShowWidth > 0 && mShowHeight > 0) {
			setMeasuredDimension(resolveSize(mShowWidth, widthMeasureSpec),
					resolveSize(mShowHeight, heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie != null) {
			long now = SystemClock.uptimeMillis();
			if (mMovieStart == 0) {
				mMovieStart = now;
			}
			int duration = mMovie.duration();
			mMovie.setTime(duration > 0 ? (int) ((now - mMovieStart) % duration) : 0);
			canvas.save();
			canvas.scale((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
			mMovie.draw(canvas, 0, 0);
			canvas.restore();
			if (duration > 0) {
				invalidate();
			}
		} else if (mDrawable != null) {
			mDrawable.setBounds(0, 0, getWidth(), getHeight());
			mDrawable.draw(canvas);
		}
	}
}
