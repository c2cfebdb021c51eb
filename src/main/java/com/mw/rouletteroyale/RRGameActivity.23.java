package com.mw.rouletteroyale;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import z7.f_2;

public class RRGameActivity
    extends AbstractMasterActivity
    implements View.OnClickListener, View.OnTouchListener, f_2.b_2, f_2.c_2 {

	static int[] wheelInfo;
	static int[] amwheelInfo;
	static Typeface kalvika;

  /**
   * Read once when the activity is built; the topup countdown decrements it one tick per
   * animation.
   */
  private int bonus_timer_at = get_Curr_Bonus_timer();

	public static long todayScore = 0;
  
  public static class RollObject
  {
      float y1; 
      float y2;
      long tU;
      long tD;
      long tS;
      GameView gv;
      boolean rolling = false;
      public int num;
      
      RollObject (float y1, float y2, long tU, long tD, GameView gv)
      {
          this.y1 = y1;
          this.y2 = y2;
          this.tU = tU;
          this.tD = tD;
          this.gv = gv; 
      }
      
      public boolean deccelerating ()
      {
          // True from halfway through the braking phase, not from its start.
          if (System.currentTimeMillis()-tS > tU + tD/2)
              return true;
          return false;
      }
      
      // y moves at constant speed for tU millisecs, then decelerates for tD millisecs
      public float getCurrentOffset ()
      {
          float y1prime = y1;
          float y2prime = y2;
          float currY = 0.f;
          // Peak speed is chosen so cruising plus linear braking covers exactly |y2-y1|, since
          // braking adds vmax*tD/2. Example: y1=0, y2=300, tU=tD=1000 gives vmax=0.2 per ms, 200
          // while cruising and 100 while braking.
          float vmax = Math.abs(y2prime-y1prime)/((float)tU+(float)tD/2.f);
          
          long t = System.currentTimeMillis();
          long tC = tU;
          if (t-tS<tU)
              tC = (t-tS);
          
          currY = vmax*tC;
          
          if (tC==tU)
          {
              // Past tU+tD the offset holds at the full distance, and rollingFin fires once
              // because rolling is cleared before the call.
              long tC2 = tD;
              if (t-tS<tU+tD)
                  tC2 = (t-tS)-tU;
              else if (rolling)
              {
                  rolling = false;
                  if (gv != null)
                      gv.rollingFin(this);
              }
              // Speed falls linearly from vmax to 0 over tD; at tC2=tD this term adds vmax*tD/2.
              currY = currY + vmax*(tC2 - tC2*tC2/(2*(float)tD));
          }
          
          if (y2prime-y1prime>0)
            return(currY);
          else 
            return(-currY);
      }

      public float getY1()
      {
          return y1;
      }

      public float getY2()
      {
          return y2;
      }

      public long gettD()
      {
          return tD;
      }

      public long gettU()
      {
          return tU;
      }

      public boolean isRolling()
      {
          if (rolling)
          {
              // Rolling is cleared only inside getCurrentOffset, so this call ends the roll and
              // fires rollingFin even when nothing is drawing.
              getCurrentOffset();
          }
          return rolling;
      }

      public void setY1(float y1)
      {
          this.y1 = y1;
      }

      public void setY2(float y2)
      {
          this.y2 = y2;
      }

      public void settD(long tD)
      {
          this.tD = tD;
      }

      public void settU(long tU)
      {
          this.tU = tU;
      }

      public void start()
      {
          // Starting again while rolling keeps the first start time.
          if (!rolling && !this.rolling)
          {
              tS = System.currentTimeMillis();
              rolling = true;
          }
      }
      
      public void stop()
      {
          this.rolling = false;
          
      }
  }

    
  static public class Translator
   {
       public PointF pf = new PointF();
       public RollObject xs, ys;
       
       public boolean animating ()
       {
           if (xs == null || ys == null)
               return false;
           else
               return xs.isRolling() || ys.isRolling();
       }
       
       public PointF getCurrentPos ()
       {
           // Needs start() first; the same PointF is overwritten and returned on every call.
           pf.set(xs.getY1()+xs.getCurrentOffset(), ys.getY1()+ys.getCurrentOffset());
           return pf;
       }
       
       public void start (float x1, float y1, float x2, float y2, long tT)
       {
           // An odd total gives the extra millisecond to braking: 501 ms splits into 250 and 251.
           long tU = tT/2;
           long tD = tT-tU; 
           xs = new RollObject (x1, x2, tU, tD, null);
           ys = new RollObject (y1, y2, tU, tD, null);
           xs.start();
           ys.start();
       }
   }
  
  public static class MWAnimatingTextField
  {
      public PointF st = new PointF ();
      public Bitmap bgR = null;
      public String text;
      public int fontSize;
      public int wid, hgt;
      public Paint mPaint = new Paint();
      public RectF dst;
      public int color = -1;
      public Translator tr;
      public AlphaAnim al;
      public int bgColor = -1;
      public int txtColor = -1;
        
      public MWAnimatingTextField (Bitmap bgR, String text, int fontSize, int color, int x, int y, int wid, int hgt)
      {
          // -10 means no override: draw then uses a fixed grey background and the color field for
          // the text.
          this (bgR, text, fontSize, color, x, y, wid, hgt, -10, -10);
      }
      
      public MWAnimatingTextField (Bitmap bgR, String text, int fontSize, int color, int x, int y, int wid, int hgt, int bgColor, int txtColor)
      {
          this.dst = new RectF();
          this.bgR = bgR;
          this.text = text;
          this.fontSize = fontSize;
          st.x = x;
          st.y = y;
          this.wid = wid;
          this.hgt = hgt;
          this.color = color;
          this.bgColor = bgColor;
          this.txtColor = txtColor;
          dst.set (SCALE_POS_16ms(x, true), SCALE_POS_16ms(y, false),SCALE_POS_16ms(x, true)+SCALE_SIZE(wid, true),SCALE_POS_16ms (y,false)+SCALE_SIZE(hgt,false));
          mPaint.setTextAlign(Paint.Align.CENTER);
          mPaint.setTextSize(SCALE_SIZE (fontSize, false));
          mPaint.setTypeface(kalvika); 
          mPaint.setAntiAlias(true);
      }
      
      public boolean animating ()
      {
          // Reports idle until start() has created both the move and the fade.
          if (tr == null)
              return false;
          if (al==null)
              return false;
          
          return tr.animating() || !al.finished();
      }
      
      public void draw (Canvas c)
      {
          PointF tf = st;
          if (tr != null && tr.animating())
              tf = tr.getCurrentPos();
          int alphaVal = 255;
          if (al!= null)
              alphaVal= (int)(al.getNextValue()*255.f);
          
          String t = text.toUpperCase();
          float textWid = mPaint.measureText(t);
          if (bgColor != -10)
              mPaint.setColor(bgColor);
          else
            mPaint.setColor(4473924); 
          // setColor also replaces the alpha, so the fade alpha has to be applied again after each
          // color change.
          mPaint.setAlpha(alphaVal);
          // The box hugs the centred text, with 4 px on each side, 3 above and 5 below the text
          // size.
          dst.set (SCALE_POS_16ms(tf.x, true)+SCALE_SIZE(wid, true)/2-textWid/2-4, SCALE_POS_16ms(tf.y, false)+SCALE_SIZE(hgt,false)/2-mPaint.getTextSize()/2-3, 
                   SCALE_POS_16ms(tf.x, true)+SCALE_SIZE(wid, true)/2-textWid/2-4+textWid+8, 
                   SCALE_POS_16ms (tf.y,false)+SCALE_SIZE(hgt,false)/2+mPaint.getTextSize()/2+5);
          c.drawRoundRect(dst, 6, 6, mPaint);
          
          if (txtColor != -10)
              mPaint.setColor(txtColor);
          else
              mPaint.setColor(color);
          mPaint.setAlpha(alphaVal);
          c.drawText(t, SCALE_POS_16ms(tf.x, true)+SCALE_SIZE(wid, true)/2, SCALE_POS_16ms(tf.y, false)+SCALE_SIZE(hgt,false)/2+mPaint.getTextSize()/2, mPaint);
      }
      
      public void start (int sx, int sy, int dx, int dy, float astart, float astop, int tT)
      {
          tr = new Translator();
          tr.start(sx, sy, dx, dy, tT);
          // The fade runs over the same tT milliseconds as the move.
          al = new AlphaAnim (astart, astop, tT, 1, null);
          al.start();
      }
  }
  
  
  static class RRWheel
  {
      public PointF pos = new PointF(0,0);
      
      // fixed points on the wheel where the ball hits
      private static float[] hitAngles = new float[] {17.920f,65.810f,107.230f,157.730f,200.220f,248.680f,290.310f,336.470f};
      

      // timings
      float ball_hit_forward_dt = wheel_fullcircle_dt+00;
      private static final float ball_hit_rev_angle_dt = 2000.f;      
      private static final float wheel_fullcircle_dt = 3500.f; // 3.5 sec for full rotation
      private static final float ball_fullcircle_dt = 750.f; // 0.75 sec for a full ball round
      private static final float ball_rad_fall_dt = 2812.5f; // time over which the ball radius falls
      private static final float ball_interior_vel = 0.25f; // interior velocity of ball
      float ball_interior_adj_acc= 0.00034F;
      private static final float ball_interior_acc = 0.00034F;
      private static final float ball_max_rad = 152f;
      private static final float ball_rad_fall = 8f; // radius lost while rolling on the rim
      private static final float ball_final_rad = 90f; // will stop here
      private static final float ball_hit_angle_dt = 3500f;


      long tS, tU, tNumShow = 0; // tS = curr spin start, tU = last update time
      float lastVelocity, // vel for last ball update
            lastRad, // rad for last ball update
            angleOffset = -4.8f, angle; // angle of wheel
      int stopNum=0; // number the ball stops at
      boolean spinning = false; // true while the ball is rolling
      public int spincount = 0; 
      WheelCB cb;

      public RRWheel (WheelCB cb)
      {
          this.cb = cb;
          angle = 0;
      }

      public float positiveAngleForNumWithCurrRotInView()
      {
          float curr = angleForNumWithCurrRotInView ();
          // Java % keeps the sign, so this maps into [0, 360): -30 gives 330.
          return (curr%360+360)%360;
      }

      public float getCurrentAngle()
      {
          return this.angle;
      }

      public boolean isSpinning()
      {
            long now = System.currentTimeMillis ();
            // Stays true for 2500 ms after the ball settles, so the wheel keeps turning while the
            // result shows.
            if (spinning || (now-tNumShow<2500))
                return true;
            else
              return false; 
      }

      // advances the wheel rotation and the ball position
      public void adjustOffset ()
      {
          if (!isSpinning())
              return;
          long now = System.currentTimeMillis();
          // tD is time since spin start and sets the ball's absolute angle; tU is time since the
          // last update and turns the wheel step by step. Example: a 35 ms step turns the wheel
          // 3.6 degrees; 1500 ms after the start the ball is at 720 degrees.
          long tD = now-tS;
          long tU = now-this.tU;
          long speed = 1;
          if (hit)
            speed = 1-(now-tH)/tD;
          angle += speed*360.f*tU/wheel_fullcircle_dt;
          double f = tD*360.f/ball_fullcircle_dt;
          // The ball rides the rim, radius 152 falling toward 144 over 2812.5 ms, plus a random
          // 0..750 ms so the drop point varies between spins.
          if (tD < ball_rad_fall_dt + stopTimeParam)
          {
              float r = ball_max_rad - ball_rad_fall*tD/ball_rad_fall_dt;
              this.pos.x = (float)(r*Math.cos(Math.toRadians(f)));
              this.pos.y = (float)(r*Math.sin(Math.toRadians(f)));        
          }
          else
          {
              if (!arrived || !arrivedAngle) 
              {
                  if (this.hitPoint == -1)
                  {
                      // Weighted mix of ball angle and target pocket angle, weights 750 and 3500
                      // over 4250. Example: ball at 100, pocket at 200 gives about 182.4.
                      double tform = (f%360*ball_fullcircle_dt+positiveAngleForNumWithCurrRotInView()*wheel_fullcircle_dt)/(wheel_fullcircle_dt+ball_fullcircle_dt);
                      hitPoint = 0;
                      double diff = Double.MAX_VALUE;
                      // Picks the nearest hit angle below tform; hitPoint stays 0 when tform is
                      // below all of them.
                      for (int i=0;i<hitAngles.length;i++)
                      {
                          double curr = Math.abs(hitAngles[i]-tform);
                          if (tform > hitAngles[i] && curr < diff)
                          {
                              diff = curr;
                              hitPoint = i;
                          }                      
                      }
                      if (hitAngles[hitPoint]<f%360)
                      {
                          // we wait for one round before hitting
                          checkHitCondition = false;
                          // Degrees left to the hit angle on the next lap: ball at 300, hit at
                          // 65.81 gives 125.81.
                          angleToCover = 360-f%360+hitAngles[hitPoint];
                          last_ball_angle = f;
                      }
                      else
                        checkHitCondition = true;
                  }
                  if (hit || (checkHitCondition && (f%360>hitAngles[hitPoint])))
                  {
                      if (!hit)
                      {
                          tH = this.tU = System.currentTimeMillis();
                          double change = positiveAngleForNumWithCurrRotInView()-hitAngles[hitPoint];
                          travelDir = 1;
                          ball_interior_adj_acc = ball_interior_acc;
                          if (change > 0)
                          {   
                              // change above 45 gives a 2000 ms chase at full braking; smaller
                              // changes chase for 3500 ms with braking cut by change*0.00005/360,
                              // so 36 degrees gives 0.000335.
                              boolean go45orLess = change > 45;
                            // travelDir was just set to 1, so the chase starts at the hit angle in
                            // wheel view, one lap further back when go45orLess is false.
                            chaseStartAngle = angleForNumWithCurrRotInView()-change+(travelDir<0?360:(go45orLess?0:-360));
                            if (travelDir > 0)
                            {
                                ball_hit_forward_dt = wheel_fullcircle_dt+(go45orLess?-1500:00);
                                ball_interior_adj_acc = ball_interior_acc - (go45orLess?0:(float)(change*0.00005f/360));
                            }
                          }
                          else
                          {
                              // A negative change is measured one lap on, as change+360, both for
                              // the 45 test and the braking cut.
                              boolean go45orLess = Math.abs(change+360) > 45;
                              chaseStartAngle = angleForNumWithCurrRotInView()-360-change+(travelDir<0?360:(go45orLess?0:-360));
                              if (travelDir > 0)
                              {
                                  ball_hit_forward_dt = wheel_fullcircle_dt+(go45orLess?-1500:00);
                                  ball_interior_adj_acc = ball_interior_acc - (go45orLess?0:(float)(Math.abs(change+360)*0.00005f/360));
                              }
                          }
                          // The inward roll starts at 0.25 per ms from the rim radius of 144.
                          lastVelocity = ball_interior_vel;
                          lastRad = ball_max_rad-ball_rad_fall;
                          ((GameView) cb).ga.playPlayer(((GameView) cb).ga.rollHitPlayer); 
                      }
                      hit = true;
                      followTargetNumber (now);
                  }
                  else
                  {
                      // the waited round is covered, check for the hit again
                      if (!checkHitCondition && f-last_ball_angle>angleToCover-7.68f)
                      {
                          // Re-armed 7.68 degrees before the waited lap ends so the hit test can
                          // fire on that lap.
                          checkHitCondition = true;
                      }
                      float r = ball_max_rad - ball_rad_fall;
                      this.pos.x = (float)(r*Math.cos(Math.toRadians(f)));
                      this.pos.y = (float)(r*Math.sin(Math.toRadians(f)));
                  }
              }
              else
              {
                  // After arrival the ball is drawn in its pocket at radius 90 and turns with the
                  // wheel.
                  this.pos.x = (float)(90*Math.cos(Math.toRadians(angleForNumWithCurrRotInView())));
                  this.pos.y = (float)(90*Math.sin(Math.toRadians(angleForNumWithCurrRotInView())));
              }
          }    
          this.tU = System.currentTimeMillis();      
      }
      
      private int travelDir = -1;
      public void followTargetNumber(long now)
      {
          float tD = (now - tH);
          // The chase angle moves 360 degrees per ball_hit_forward_dt: with 2000 ms, it is 90
          // degrees on 500 ms after the hit.
          double time = chaseStartAngle + travelDir*360*tD/(travelDir<0?(ball_hit_rev_angle_dt):ball_hit_forward_dt);
          if (!arrivedAngle)
          {
              double target = angleForNumWithCurrRotInView ();
              // Once the chase passes the pocket, the ball locks to the pocket, which then turns
              // with the wheel.
              if ((travelDir<0)?(target-time>0):(time-target>0))
              {
                  time = angleForNumWithCurrRotInView ();
                  arrivedAngle = true;
              }
          }
          
          
          if (!arrived)
          {
              float td = (now- tU);
              // With acceleration 0.00034 the speed reaches 0 after about 735 ms and the ball dips
              // to about radius 52. It then drifts back out and stops when it passes 90, about 1.2
              // s after the hit, step size aside.
              lastVelocity = lastVelocity - ball_interior_adj_acc*td;
              lastRad = lastRad - td*lastVelocity;
              if (lastVelocity < 0 && lastRad > ball_final_rad)
              {
                lastRad = ball_final_rad;
                arrived = true;
              }
          }
          
          if (arrived && arrivedAngle)
          {
              // The spinning check makes wheelSpinFinished fire once per spin; tNumShow then keeps
              // isSpinning true for another 2500 ms.
              if (spinning)
              {
                cb.wheelSpinFinished(stopNum);
                tNumShow = System.currentTimeMillis ();
              }
              spinning = false;
          }
          
        this.pos.x = (float)(lastRad*Math.cos(Math.toRadians(arrivedAngle?angleForNumWithCurrRotInView():time)));
        this.pos.y = (float)(lastRad*Math.sin(Math.toRadians(arrivedAngle?angleForNumWithCurrRotInView():time))); 

      }

      public float angleForNumWithCurrRotInView ()
      {
          float toRet = 0;
          // cb must be a GameView, and each wheel table needs 38 or 37 entries to match the
          // american flag.
          int loop = ((GameView) cb).ga.american?38:37;
          for (int i=0;i<loop;i++)
          {
              if (((GameView) cb).ga.american)
              {
                  if (amwheelInfo[i] == stopNum)
                  {
                      // Pocket i sits at 270 + (i+1)*360/38 plus the offset, minus the wheel
                      // rotation. The last matching index wins, and 0 is returned when stopNum is
                      // not in the table.
                      toRet = (float)(270+(i+1)*360/38.0+angleOffset+(-angle));
                  }
              }
              else
              {
                  if (wheelInfo[i] == stopNum)
                  {
                      toRet = (float)(270+(i+1)*360/37.0+angleOffset+(-angle));
                  }
              }
          }
          return toRet;
      }
      
      
      private double angleToCover = 0;
      private int hitPoint = -1;
      private boolean checkHitCondition = true;
      private double last_ball_angle = 0; // ball angle when the wait for the next round began
      private boolean hit = false, arrived = false , arrivedAngle = false; // arrived = ball reached its final radius
      private long tH = 0;
      private double chaseStartAngle = 0;
      private long stopTimeParam = 750;
      // approximates degrees to radians with pi taken as 22/7
      public static final double angleToRadians(double angles)
      {
         // 22/1260 equals (22/7)/180.
         return (angles*(22.0/1260.0));
      }
      
      public void startSpinStopAt (int num)
      {
          stopNum = num;
          spinning = true;
          tS = System.currentTimeMillis();
          tU = System.currentTimeMillis();
          cb.updateWheel();
          // Long.MAX_VALUE makes now-tNumShow negative, so isSpinning stays true until the finish
          // records the real time.
          tNumShow = Long.MAX_VALUE;
          spincount++;
          hitPoint = -1;
          hit = false;
          arrivedAngle = false;
          arrived = false;
          // Past 3,600,000 a float steps in 0.25 degree units, so the angle goes back to 0 before
          // the motion gets coarse.
          if (angle > 360*10000)
              angle = 0; // keep the angle small
          travelDir = -1;
          stopTimeParam = (long)(Math.random()*750);
      }

  }

  GameRoom gr = null;

  boolean american = false;
	
  public GameView gView = null;
  public AnimatedIntTextLabel chipsWorthLabel = null;
  public AnimatedIntTextLabel cashWorthLabel = null;
  
  public MyMediaplayer rollHitPlayer = null;

  
  RewardedVideo rewardedVideo = null;
  
  TournamentOverlay tournamentOverlay;
 
  
  private class TopupAnimListener implements Animation.AnimationListener
  {
      androidx.appcompat.app.b_2 alg;

      TopupAnimListener (androidx.appcompat.app.b_2 alg)
      {
          this.alg = alg;
      }

      @Override
      public void onAnimationEnd (Animation animation)
      {
          try
          {
              TextView msgView = (TextView) alg.findViewById(R.id.dialogAttentionMsg);
              View timerView = (TextView) alg.findViewById(R.id.bonus_timer_view);
              // The countdown is a chain of animations: each end decrements bonus_timer_at and
              // starts the next tick until it reaches 1.
              if (bonus_timer_at > 1)
              {
                  // count down and animate the next tick
                  bonus_timer_at--;
                  setAndScaleAnimateBonusTimerTextView(this, alg);
                  return;
              }
              // From here the dialog stays open until OK is tapped.
              alg.setCancelable(false);
              long multReplenishValue = getMultReplenishValue((RRApplication) getApplication());
              msgView.setText(getString(R.string.topup_restored) + " " + multReplenishValue + " "
                      + getString(R.string.chips) + ".");
              timerView.clearAnimation();
              timerView.setVisibility(View.GONE);
              chipsWorthLabel.setText(multReplenishValue);
              // Chips go to the room player only while a tournament overlay exists.
              if (tournamentOverlay != null)
                  gr.me.incrChips(multReplenishValue);
              cashWorthLabel.setText(0L);
              gView.allinvalidate();
              resetBetChip();
              Button okButton = (Button) alg.findViewById(R.id.dialogCustomButton);
              if (okButton != null)
              {
                  okButton.setVisibility(View.VISIBLE);
                  okButton.setText(getString(R.string.dialog_ok));
                  okButton.setOnClickListener(new View.OnClickListener()
                  {
                      @Override
                      public void onClick (View v)
                      {
                          try
                          {
                              gView.allinvalidate();
                              // The welcome sound plays only when there is no score yet today; the
                              // table choice shows 2 s later.
                              if (todayScore == 0L)
                                  playGenericAudio(R.raw.welcome);
                              new Handler().postDelayed(new Runnable()
                              {
                                  @Override
                                  public void run ()
                                  {
                                      showTableType();
                                  }
                              }, 2000L);
                              alg.dismiss();
                              alg = null;
                          }
                          catch (Throwable e) {}
                      }
                  });
              }
              View adButton = (Button) alg.findViewById(R.id.dialogViewAd);
              if (rewardedVideo.isRewardedVideoLoaded() && adButton != null)
                  adButton.setVisibility(View.VISIBLE);
              askingForNotificationPermission(RRGameActivity.this, RRGameActivity.this);
          }
          catch (Throwable e)
          {
              // On any failure the dialog becomes cancellable and the timer is hidden; if even
              // that fails, the dialog is dismissed.
              try
              {
                  View timerView = (TextView) alg.findViewById(R.id.bonus_timer_view);
                  alg.setCancelable(true);
                  timerView.clearAnimation();
                  timerView.setVisibility(View.INVISIBLE);
                  alg = null;
              }
              catch (Throwable e1)
              {
                  if (alg != null)
                      alg.dismiss();
              }
          }
      }

      @Override
      public void onAnimationRepeat (Animation animation) {}

      @Override
      public void onAnimationStart (Animation animation) {}
  }
}
