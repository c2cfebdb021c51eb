// Stand-in for com.plattysoft.leonids.ParticleSystem (Leonids particle library; LeonidsLib is served by
// no registry). Emits copies of a drawable from the centre of a view over the activity's content: each
// particle flies at a random speed and angle, spins, has a random scale, lives timeToLive ms and fades
// out over its last fade-out ms.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Only part of the library's API is here: methods the library offers, such as setAcceleration,
 * oneShot and stopEmitting, are absent, so code calling them will not compile against this stub.
 */
public class ParticleSystem {
    private final ViewGroup mParentView;
    private final Drawable mDrawable;
    private final int mMaxParticles;
    private final long mTimeToLive;
    private final float mDpToPx;
    private final Random mRandom = new Random();
    private final List<Particle> mActiveParticles = new ArrayList<Particle>();

    private float mMinScale = 1f, mMaxScale = 1f;
    private float mSpeedMin, mSpeedMax;
    private int mMinAngle, mMaxAngle;
    private float mMinRotationSpeed, mMaxRotationSpeed;
    private long mFadeOutDuration;
    private Interpolator mFadeOutInterpolator = new LinearInterpolator();

    private ParticleField mDrawingView;
    private ValueAnimator mAnimator;
    private float mEmitX, mEmitY;
    private int mParticlesPerSecond;
    private long mEmittingTime;
    private int mEmitted;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        mParentView = (ViewGroup) activity.findViewById(android.R.id.content);
        mDrawable = activity.getResources().getDrawable(drawableResId, activity.getTheme());
        mMaxParticles = maxParticles;
        mTimeToLive = timeToLive;
        mDpToPx = activity.getResources().getDisplayMetrics().density;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        mMinScale = minScale;
        mMaxScale = maxScale;
        return this;
    }

    /** Speeds in dp per ms; angles in degrees, 0 pointing right, growing clockwise. */
    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        mSpeedMin = speedMin;
        mSpeedMax = speedMax;
        mMinAngle = minAngle;
        mMaxAngle = maxAngle;
        return this;
    }

    /** Degrees per second. */
    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        mMinRotationSpeed = minRotationSpeed;
        mMaxRotationSpeed = maxRotationSpeed;
        return this;
    }

    public ParticleSystem setFadeOut(long millisecondsBeforeEnd, Interpolator interpolator) {
        mFadeOutDuration = millisecondsBeforeEnd;
        mFadeOutInterpolator = interpolator;
        return this;
    }

    public void emit(View emitter, int particlesPerSecond, int emittingTime) {
        int[] location = new int[2];
        emitter.getLocationInWindow(location);
        int[] parentLocation = new int[2];
        mParentView.getLocationInWindow(parentLocation);
        mEmitX = location[0] - parentLocation[0] + emitter.getWidth() / 2f;
        mEmitY = location[1] - parentLocation[1] + emitter.getHeight() / 2f;
        mParticlesPerSecond = particlesPerSecond;
        mEmittingTime = emittingTime;
        mEmitted = 0;
        mActiveParticles.clear();

        mDrawingView = new ParticleField(mParentView.getContext());
        mParentView.addView(mDrawingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mAnimator = ValueAnimator.ofInt(0, (int) (emittingTime + mTimeToLive));
        mAnimator.setDuration(emittingTime + mTimeToLive);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onUpdate((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeDrawingView();
            }
        });
        mAnimator.start();
    }

    public void cancel() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        removeDrawingView();
    }

    private void onUpdate(long time) {
        if (time < mEmittingTime) {
            int due = (int) (mParticlesPerSecond * time / 1000);
            while (mEmitted < due && mActiveParticles.size() < mMaxParticles) {
                mActiveParticles.add(new Particle(time));
                mEmitted++;
            }
        }
        for (int i = mActiveParticles.size() - 1; i >= 0; i--) {
            if (!mActiveParticles.get(i).update(time)) {
                mActiveParticles.remove(i);
            }
        }
        if (mDrawingView != null) {
            mDrawingView.invalidate();
        }
    }

    private void removeDrawingView() {
        if (mDrawingView != null) {
            mParentView.removeView(mDrawingView);
            mDrawingView = null;
        }
        mActiveParticles.clear();
    }

    private float random(float min, float max) {
        return min + mRandom.nextFloat() * (max - min);
    }

    private class Particle {
        final long startTime;
        final float speedX, speedY, rotationSpeed, scale, initialRotation;
        float x, y, rotation;
        int alpha = 255;

        Particle(long startTime) {
            this.startTime = startTime;
            float speed = random(mSpeedMin, mSpeedMax) * mDpToPx;
            double angle = Math.toRadians(random(mMinAngle, mMaxAngle));
            speedX = (float) (speed * Math.cos(angle));
            speedY = (float) (speed * Math.sin(angle));
            rotationSpeed = random(mMinRotationSpeed, mMaxRotationSpeed);
            scale = random(mMinScale, mMaxScale);
            // The initial rotation is always random over the full circle here; the library lets
            // callers choose its range with setInitialRotationRange, which this stub lacks.
            initialRotation = random(0, 360);
            x = mEmitX;
            y = mEmitY;
        }

        boolean update(long time) {
            long age = time - startTime;
            if (age > mTimeToLive) {
                return false;
            }
            x = mEmitX + speedX * age;
            y = mEmitY + speedY * age;
            rotation = initialRotation + rotationSpeed * age / 1000f;
            long fadeStart = mTimeToLive - mFadeOutDuration;
            if (mFadeOutDuration > 0 && age > fadeStart) {
                float f = mFadeOutInterpolator.getInterpolation((age - fadeStart) / (float) mFadeOutDuration);
                alpha = (int) (255 * (1f - f));
            }
            return true;
        }

        void draw(Canvas canvas) {
            int w = mDrawable.getIntrinsicWidth() > 0 ? mDrawable.getIntrinsicWidth() : 1;
            int h = mDrawable.getIntrinsicHeight() > 0 ? mDrawable.getIntrinsicHeight() : 1;
            canvas.save();
            canvas.translate(x, y);
            canvas.rotate(rotation);
            canvas.scale(scale, scale);
            mDrawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
            mDrawable.setAlpha(alpha);
            mDrawable.draw(canvas);
            canvas.restore();
        }
    }

    private class ParticleField extends View {
        ParticleField(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Particle p : mActiveParticles) {
                p.draw(canvas);
            }
        }
    }
}
