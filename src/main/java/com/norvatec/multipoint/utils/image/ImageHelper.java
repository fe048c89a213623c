package com.norvatec.multipoint.utils.image;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Glide front end: {@code ImageHelper.load(url).circleCrop().placeholder(name).into(view)}. Until
 * the image arrives, and when it fails, a grey placeholder is shown, or with placeholder(name) a
 * circle holding the name's first character; noPlaceholder() shows nothing.
 */
public class ImageHelper {
    private static final int PLACEHOLDER_COLOR = 0xFFEEEEEE;
    private static final int NAME_COLOR = 0xFF28AFFF;

    private ImageHelper() {
    }

    public static Request load(String url) {
        return new Request(url);
    }

    public static Request loadUri(Uri uri) {
        return new Request(uri);
    }

    public interface Listener {
        void onResult(boolean success);
    }

    public static class Request {
        private final Object model;
        private RequestOptions options = new RequestOptions();
        private boolean showPlaceholder = true;
        private String name;
        private Listener listener;

        private Request(Object model) {
            this.model = model;
        }

        public Request circleCrop() {
            options = options.circleCrop();
            return this;
        }

        public Request centerCrop() {
            options = options.centerCrop();
            return this;
        }

        public Request fitCenter() {
            options = options.fitCenter();
            return this;
        }

        public Request noPlaceholder() {
            showPlaceholder = false;
            return this;
        }

        public Request placeholder(String name) {
            this.name = name;
            return this;
        }

        public Request listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public void into(ImageView view) {
            RequestOptions requestOptions = options;
            if (showPlaceholder) {
                Drawable drawable = TextUtils.isEmpty(name) ? new ColorDrawable(PLACEHOLDER_COLOR) : new NameDrawable(name);
                requestOptions = requestOptions.placeholder(drawable).error(drawable);
            }
            RequestBuilder<Drawable> builder = Glide.with(view).load(model).apply(requestOptions);
            if (listener != null) {
                final Listener l = listener;
                builder = builder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        l.onResult(false);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        l.onResult(true);
                        return false;
                    }
                });
            }
            builder.into(view);
        }
    }

    /**
     * A filled circle with the first character of a name, e.g. an avatar without a picture.
     */
    private static class NameDrawable extends Drawable {
        private final String letter;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        NameDrawable(String name) {
            letter = name.substring(0, name.offsetByCodePoints(0, 1));
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            paint.setColor(NAME_COLOR);
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(radius);
            paint.setTextAlign(Paint.Align.CENTER);
            float baseline = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letter, bounds.exactCenterX(), baseline, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
