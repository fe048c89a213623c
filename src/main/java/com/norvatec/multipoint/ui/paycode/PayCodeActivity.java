/*
 * Shows a payment screen: start packs an image URL and a price into the launching Intent, and
 * onCreate reads them back to load the image into the QR code view and show the price after a "¥ "
 * prefix. The two view fields are filled by PayCodeActivity_ViewBinding when ButterKnife.bind
 * runs.
 */
package com.norvatec.multipoint.ui.paycode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.ui.base.Extras;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.image.ImageHelper;

public class PayCodeActivity extends BaseActivity {

    private static final String KEY_URL = "URL";
    private static final String KEY_PRICE = "PRICE";
    @BindView(R.id.qrcode_image_view)
    ImageView mQrcodeImageView;
    @BindView(R.id.price_text_view)
    TextView mPriceTextView;

    /**
     * A Double argument matches Intent's Serializable overload of putExtra without unboxing, so a
     * null price is stored here rather than throwing.
     */
    public static void start(Context context, String url, Double price) {
        Intent intent = new Intent(context, PayCodeActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_PRICE, price);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, which looks both views up in it.
        setContentView(R.layout.activity_pay_code);
        ButterKnife.bind(this);
        Extras extras = getExtras();
        String url = extras.get(KEY_URL);
        ImageHelper.load(url).centerCrop().into(mQrcodeImageView);

        Double price = extras.get(KEY_PRICE);
        mPriceTextView.setText(String.format("¥ %s", StringUtil.doubleToStr(price)));
    }
}
