/*
 * Draws a random verification code as separately colored, slightly rotated characters over a
 * background with noise points and lines, and checks input against it. The constructor reads XML
 * attributes (length, letters, text size, noise counts, background) and then generates the first
 * code and records its creation time. The image is rendered once into a bitmap, either on the
 * first draw or in updateCode once the view has a size, and then drawn scaled to the view's
 * bounds. A touch regenerates the code when clicking is enabled. verify compares the input
 * exactly, and isStillValid allows two minutes from the last code change.
 */
package com.meldatia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.meldatia.guangfubao.R;

import java.util.Random;

public class VerficationCodeView extends View {

    /**
     * Shadows the inherited clickable state. setClickable writes only this field, and onTouchEvent
     * reads it.
     */
    private boolean clickable = true;

    private String code;
    /**
     * Only attributes present in XML are read, so any omitted one stays at its Java default of 0
     * or false. An omitted length, for example, produces an empty code.
     */
    private int codeLength;
    private int lineCount;
    private int pointCount;
    private int bgColor;
    private boolean allowLetters;
    private int textSize;

    private Paint paint;  //画笔
    private Bitmap bitmap; //图片
    private Rect textBounds;

    private long createTime;  //该验证码创建时间

    /**
     * Static, so these hold the size of whichever instance last drew or built its bitmap;
     * createBitmap sets them and the noise helpers read them.
     */
    private static int viewWidth;
    private static int viewHeight;

    /**
     * Shared by all instances for drawing; generateCode creates its own Random instead.
     */
    private static Random random = new Random();


    public VerficationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerficationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);

        initPaint();
    }

    private void initPaint() {

        // The code exists before the first measure. The bounds taken here use the paint's default
        // size, and onMeasure measures again at textSize.
        code = generateCode(codeLength, allowLetters);

        createTime = System.currentTimeMillis();

        paint = new Paint();
        paint.setAntiAlias(true);
        textBounds = new Rect();
        paint.getTextBounds(this.code, 0, this.code.length(), textBounds);

    }

    private void readAttributes(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerficationCodeView);

        // Counts only the attributes actually set, which is why the defaults passed to the getters
        // below only apply to malformed values.
        int attrCount = typedArray.getIndexCount();

        for (int i = 0; i < attrCount; i++) {

            int att = typedArray.getIndex(i);

            // attribute indices within R.styleable.VerficationCodeView
            switch ( att ) {

                case 0:
                    bgColor = typedArray.getColor(att, Color.WHITE);
                    break;
                case 1:
                    codeLength = typedArray.getInteger(att, 4);
                    break;
                case 4:
                    lineCount = typedArray.getInteger(att, 3);
                    break;
                case 3:
                    allowLetters = typedArray.getBoolean(att, false);
                    break;
                case 2:
                    // The fallback is 16 sp converted to pixels using the current display metrics.
                    textSize = typedArray.getDimensionPixelSize(att, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
                    break;
                case 5:
                    pointCount = typedArray.getInteger(att, 100);
                    break;

            }

        }

        typedArray.recycle();

    }

    /**
     * 生成验证码
     * @param codeLength  设置生成验证码的长度
     * @param allowLetters  设置是否允许字母
     */
    public String generateCode(int codeLength, boolean allowLetters) {

        // Builds the code one character at a time. Without letters, each character is a digit from
        // 0 to 9. With letters, each position is a digit or a letter with even odds, and a letter
        // is uppercase (65 + 0..25) or lowercase (97 + 0..25) with even odds; for example, 65 + 2
        // gives 'C'. A length of 0 or less returns an empty string.
        String code = "";

        Random random = new Random();

        for (int i=0; i<codeLength; i++) {

            if (allowLetters) {

                String type;

                if (random.nextInt(2) % 2 == 0) {
                    type = "char";
                } else {
                    type = "num";
                }

                if ("char".equalsIgnoreCase(type)) {
                    int choice;

                    if (random.nextInt(2) % 2 == 0) {
                        choice = 65;
                    } else {
                        choice = 97;
                    }
                    code += (char)(choice + random.nextInt(26));

                } else if ("num".equalsIgnoreCase(type)) {
                    code += String.valueOf(random.nextInt(10));
                }

            } else {

                code += String.valueOf(random.nextInt(10));

            }

        }

        return code;

    }

    /**
     * 得到图片
     */
    private Bitmap createBitmap() {

        //创建之前, 先清理资源
        if (bitmap != null && (!bitmap.isRecycled())) {

            // The previous bitmap's memory is released before a new one is allocated.
            bitmap.recycle();
            bitmap = null;

        }

        // Bitmap.createBitmap rejects a zero width or height, so this view must already have
        // been laid out.
        viewWidth = getWidth();
        viewHeight = getHeight();
        Bitmap canvasBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(canvasBitmap);

        canvas.drawColor(bgColor);

        paint.setStrokeWidth(3);
        paint.setTextSize(textSize);

        // baseX is the total width of the code at textSize, and aveWidth is its average width per
        // character.
        float baseX = paint.measureText(code);

        int codeLength = code.length();

        float aveWidth = baseX / codeLength;

        int aveHeight = viewHeight;

        // The baseline sits at four fifths of the height, so a 100 px tall view puts it at 80 px.
        float baseY = aveHeight * 4 / 5f;

        for (int i=1; i<=codeLength; i++) {

            // Gives a tilt from -19 to 19 degrees, with a random sign.
            int degree = random.nextInt(20);
            degree = (random.nextInt(2) == 1)?degree:-degree;

            canvas.save();

            // Each character is rotated about the view's center rather than its own, so characters
            // far from the center shift more. save and restore keep each rotation from affecting
            // the next character.
            canvas.rotate(degree, viewWidth / 2, viewHeight / 2);

            // Each channel falls in 20..219, which keeps the text from being pure black or white.
            paint.setARGB(255, random.nextInt(200)+20, random.nextInt(200)+20, random.nextInt(200)+20);

            // The space left over after the text is split into codeLength + 1 equal gaps, and
            // character i starts after i gaps and i - 1 average widths. For example, a width of
            // 200, baseX 80 and 4 characters give gaps of 24 and aveWidth 20, so the characters
            // start at 24, 68, 112 and 156.
            canvas.drawText(String.valueOf(code.charAt(i-1)), (i * (getWidth() - baseX) / (codeLength + 1)) + ((i-1) * aveWidth), baseY, paint);

            canvas.restore();

        }

        // All noise points and lines share one random color and a 1 px stroke.
        paint.setARGB(255, random.nextInt(200)+20, random.nextInt(200)+20, random.nextInt(200)+20);
        paint.setStrokeWidth(1);

        for (int i=0; i<pointCount; i++) {

            drawNoisePoint(canvas, paint);
        }

        for (int i=0; i<lineCount; i++) {

            drawNoiseLine(canvas, paint);
        }

        return canvasBitmap;

    }

    private static void drawNoiseLine(Canvas canvas, Paint paint) {

        // Reads the size stored in the static fields by createBitmap, which runs before any noise
        // is drawn.
        int startX = random.nextInt(viewWidth);
        int startY = random.nextInt(viewHeight);
        int endX = random.nextInt(viewWidth);
        int endY = random.nextInt(viewHeight);

        canvas.drawLine(startX, startY, endX, endY, paint);

    }

    private static void drawNoisePoint(Canvas canvas, Paint paint) {

        // Each point is offset 10 px right and down from a random spot within the stored size.
        PointF pointF = new PointF(random.nextInt(viewWidth) + 10, random.nextInt(viewHeight) + 10);

        canvas.drawPoint(pointF.x, pointF.y, paint);

    }

    /**
     * 验证用户输入的验证码字符串是否正确
     */
    public Boolean verify(String userInputString) {

        // The match is exact and case-sensitive, and a null input gives false.
        return code.equals(userInputString);

    }

    /**
     * 检查此验证码是否仍在有效期内(未超时返回true)
     */
    public boolean isStillValid() {

        // Elapsed milliseconds since the code was created or last updated. Anything under 120000
        // ms counts as valid, so 119999 returns true and 120000 returns false.
        long time = System.currentTimeMillis() - createTime;

        final long REVERIFY_DURATION = 2 * 60 * 1000;

        if (time < REVERIFY_DURATION) {
            return true;
        }

        return false;
    }

    public void refreshCode() {
        // Null makes updateCode generate a new random code.
        updateCode(null);
    }

    public void updateCode(String newCode) {

        // A null or empty argument means generate a new code; any other string is used as the code
        // as given.
        code = (TextUtils.isEmpty(newCode)?generateCode(codeLength, allowLetters):newCode);

        // Renders immediately only once the view has a size. Otherwise the bitmap is left null,
        // and onDraw renders it on the next draw.
        bitmap = (getWidth() > 0 && getHeight() > 0) ? createBitmap() : null;

        // Restarts the two-minute window checked by isStillValid.
        createTime = System.currentTimeMillis();

        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        viewWidth = getWidth();
        viewHeight = getHeight();

        // The bitmap is rendered only when none exists; later draws reuse it, scaled into the
        // current bounds, until updateCode replaces it.
        if (bitmap == null) {
            bitmap = createBitmap();
        }


        canvas.drawBitmap(bitmap, null, new RectF(0, 0, getWidth(), getHeight()), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int wmode = MeasureSpec.getMode(widthMeasureSpec);
        int hmode = MeasureSpec.getMode(heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int defaultWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int defaultHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        // For wrap_content or an unspecified width, the width becomes the padding plus the text
        // bounds at textSize. For example, padding of 10 on each side and 60 px of text give 80
        // px.
        if (wmode != MeasureSpec.EXACTLY) {

            paint.setTextSize(textSize);
            paint.getTextBounds(code, 0, code.length(), textBounds);
            width = (int) (getPaddingLeft() + textBounds.width() + getPaddingRight());

        }

        if (hmode != MeasureSpec.EXACTLY) {

            paint.setTextSize(textSize);
            paint.getTextBounds(code, 0, code.length(), textBounds);
            // The same rule applies to the height, using the text bounds' height plus the top and
            // bottom padding.
            height = (int) (getPaddingTop() + textBounds.height() + getPaddingBottom());

        }

        setMeasuredDimension(width, height);

    }


    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A press regenerates the code only while the clickable field is true. The event is still
        // passed to the superclass either way.
        if (event.getAction() == MotionEvent.ACTION_DOWN && clickable) {
            refreshCode();
        }

        return super.onTouchEvent(event);
    }
}
