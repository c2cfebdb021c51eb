package com.mw.rouletteroyale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.mw.commonutils.MWDeviceGlobals;
import java.util.HashMap;
import java.util.TimerTask;
import java.util.Vector;
import org.json.JSONException;

import z7.f_2;

public class RRGameActivity extends AbstractMasterActivity implements View.OnClickListener, View.OnTouchListener, f_2.b_2, f_2.c_2 {


	GameRoom gr=null;

	public static int DS=19;

	static BETINFO rr_element[];

	static float MARGIN;
	static int X_OFFSET;

	TournamentOverlay tournamentOverlay;
	public long lastTouchDownTime=Long.MAX_VALUE;
	public HashMap<BETINFO,Long> betValues=new HashMap<BETINFO,Long>();
	public GameView gView=null;
	public PlayerBetsView betsView=null;
	public HighlightsView highlightsView=null;
	public FrenchPanelView frenchView=null;
	public static float customX=0,customY=0,prevCustomX=0,prevCustomY=0;
    public static class AlphaAnim{
		public AlphaAnim(float start,float end,long duration,int maxcycles,GameView gv){
			this.start=start>1?1:start<0?0:start;
			this.end=end>1?1:end<0?0:end;
			// Duration is at least 1 ms so the divisions by dur never divide by zero.
			dur=duration<=0?1:duration;
			this.maxcycles=maxcycles<0?0:maxcycles;
		}
    	public void restart(){
    		tS=System.currentTimeMillis();
    	}
		public boolean finished(){
			// tS stays 0 until start or restart, so the elapsed cycles are huge and the animation
			// counts as finished. A maxcycles of 0 is always finished.
			long cyclesToEnd=(System.currentTimeMillis()-tS)/dur;
			return cyclesToEnd >= maxcycles;
		}
		public void start(){
			// A running animation is left alone; only restart() resets it mid-cycle.
			if(!finished())
				return;
			tS=System.currentTimeMillis();
		}
		public float getNextValue(){
			if(finished())
				return end;
			long t=System.currentTimeMillis();
			// even cycles run from start to end, odd cycles run back
			forward=((t-tS)/dur)%2==0?true:false;
			long rem=(t-tS)%dur;
			// Linear blend between start and end over one cycle. With start 0, end 1, dur 1000 and
			// rem 250, a forward cycle gives 0.25 and a backward one 0.75. end is a float, so
			// end/dur does not truncate.
			float v=forward ? end/dur*rem +(dur-rem)*(start/dur) : (dur-rem)*(end/dur)  + start/dur*rem;
			
			return v;
		}
		float start,end;
		long dur;
		long tS=0;
		boolean forward=true;
		int maxcycles;
		public int tag=0;
	}

    public static class FadingAnimView extends View{
    	public FadingAnimView(Context co,RRGameActivity ga) {
			super(co);
			this.ga=ga;
			dst=new RectF();
			mPaint=new Paint();
			pF=new PointF();
			int_dst=new Rect();
		}
    	public void myinvalidate(){
    		invalidate();
    	}

    	RectF dst=null;
    	Paint mPaint=null;
    	RRGameActivity ga;
    	PointF pF=null;
    	Rect int_dst;
    	@Override
	 	public void onDraw(Canvas canvas){
    		try{ 
    			if(ga.isDrawingNotRequired())
    				return;
    		if(ga.gView.Xsnapper.isRolling()){
    			float off=ga.gView.Xsnapper.getCurrentOffset();
    			customX=prevCustomX+off;
    		}
   		
	    		if(ga.gView.Ysnapper.isRolling()){
	    			float off=ga.gView.Ysnapper.getCurrentOffset();
	    			customY=prevCustomY+off;
	    		}
    	
    	scaleCanvas(canvas,this, ga.gView);
    	{
    		canvas.translate(customX, customY);
				// Keep requesting partial redraws while any animation is still running.
				if(!ga.gView.fadeanim.finished() || !ga.gView.betplaceanim.finished() || !ga.gView.undobetAnim.finished() || !ga.gView.winnumAnim.finished()){
					partinvalidate();
				}
				ga.gView.drawAnimatedBetPlacement(canvas,DS);
				ga.gView.drawUndoBetPlacement(canvas,DS);
				
				Vector<Integer> winNums=ga.tournamentOverlay!=null?((RRApplication)ga.getApplication()).tourLastNum:((RRApplication)ga.getApplication()).lastNum;
				if(!ga.gView.winnumAnim.finished() && winNums.size()>0){
					int i=winNums.elementAt(0);
					Rect re=rr_element[i].bounds;
					
					// bounds.right and bounds.bottom are used as width and height, here and below.
					// The highlight grows by MARGIN on every side.
					dst.set(SCALE_POS_16ms(X_OFFSET+re.left-MARGIN,true),SCALE_POS_16ms(re.top-MARGIN,false),
							SCALE_POS_16ms(X_OFFSET+re.left-MARGIN,true)+SCALE_SIZE(re.right+2*MARGIN,true),SCALE_POS_16ms(re.top-MARGIN,false)+SCALE_SIZE(re.bottom+2*MARGIN,false));
					mPaint.setColor(Color.YELLOW);
					mPaint.setAlpha((int)(ga.gView.winnumAnim.getNextValue()*255));
					canvas.drawRect(dst,mPaint);
				}
				
				// Undo the canvas translation so the touch point is tested in board coordinates.
				float x=-customX+ga.gView.endX;
				BETINFO bet = ga.getBet(x, -customY+ga.gView.endY);
				if(bet.betType!=0){
					if(ga.gView.dragging)
						ga.gView.fadeanim.restart();
					// Centre of the element, raised 1.5*DS (28.5 units with DS 19) so the amount
					// sits above the chips.
					pF.set(X_OFFSET+bet.bounds.left+(bet.bounds.right/2f), 
							(bet.bounds.top+(bet.bounds.bottom/2f))-DS*1.5f);
					
					Long betVal=ga.betValues.get(bet);
					if(betVal!=null){
						ga.gView.drawCurrentBetAmountonElement(canvas, betVal,pF);
					}

				}
    	}
	 	}catch(Throwable th){}
    	}
    	public void partinvalidate(){
    		invalidate(( (int)(MWDeviceGlobals.getWidth()-SCALE_SIZE(33+429,true))),
    				0,
    				(int)(MWDeviceGlobals.getWidth()-SCALE_SIZE(33,true)),
    				(int)SCALE_SIZE(214+27,false));
    	}
    	

    }

 	 class AnimatedIntTextLabel{
		long text;
		float bX,bY;
		int bWid,bHgt;
		int step=TOTAL_STEPS,addVal;
		long tmpText;
		long param=0;
		int align=ALIGN_LEFT;
		boolean incr=true;
		public static final int TOTAL_STEPS=24;
		public static final int ALIGN_LEFT=1,ALIGN_RIGHT=2;
		String dataBinding;
		public  AnimatedIntTextLabel(long text){
			this.text=text;
			this.tmpText=text;
		}
		public  AnimatedIntTextLabel(String db){
			this(db,0);
		}
		public AnimatedIntTextLabel(String db, long txt){
			this.dataBinding=db;
			this.text=txt;
			this.tmpText=txt;
			try{
				// Use the stored value if the config has one, otherwise store the given default.
				this.text=RRGlobalData.config.getLong(db);
				this.tmpText=this.text;
			}catch(JSONException jsex){
				try {
					RRGlobalData.config.put(db, this.text);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jsex.printStackTrace();
			}
		}
		public long getVisibleValue(){
			return tmpText+ addVal;
		}
		public synchronized void stopAnimation(){
			tmpText=text;
			addVal=0;
			step=TOTAL_STEPS;
		}
		public boolean animateStep(){
			if(step<TOTAL_STEPS){
				// the amount is spread over at most TOTAL_STEPS steps, the last step adds the remainder
				long steps=param<TOTAL_STEPS?param:TOTAL_STEPS;
				int sign=incr?1:-1;
				// For param 50 the steps are 24 and each adds 2, and the last adds 2+2, so the
				// total is 23*2+4=50. For param 5 there are only 5 steps of 1.
				addVal+=step!=steps-1?sign*(param/steps):sign*(param/steps+param%steps);
				step++;
				if(step>=steps)
					stopAnimation();
				return true;
			}
			return false;
		}
		public synchronized void startAnimationWithAdd(long win){
			incr=true;
			// The old real value is made visible first. text then jumps to the new total while
			// tmpText trails it until the steps finish.
			stopAnimation();
			text=text+win;
			try{RRGlobalData.config.put(dataBinding,text);}catch(JSONException jsex){jsex.printStackTrace();}
			step=0;
			param=win;
		}
		public synchronized void startAnimationWithDec(long win){
			incr=false;
			stopAnimation();
			text=text-win;
			try{RRGlobalData.config.put(dataBinding,text);}catch(JSONException jsex){jsex.printStackTrace();}
			step=0;
			param=win;
		}
		public synchronized void setText(long txt){
			text=txt;
			stopAnimation();
			tmpText=text;
			try{RRGlobalData.config.put(dataBinding,txt);}catch(JSONException jsex){jsex.printStackTrace();}
		}
		public  void setAttrs(float x,float y,int width,int height){
			bX=x;
			bY=y;
			bWid=width;
			bHgt=height;
		}
		public synchronized boolean isAnimating(){
			return tmpText!=text;
		}
		public void draw(Canvas c,Paint p,boolean scaling){
			float x=bX;
			x=scaling?SCALE_POS_16ms(x,true):x;
			switch(align){
				case ALIGN_RIGHT:p.setTextAlign(Paint.Align.RIGHT);break;
				case ALIGN_LEFT :
				default:p.setTextAlign(Paint.Align.LEFT);
			};
			float y=scaling?SCALE_POS_16ms(bY,false):bY;
			// Centre the text vertically in the scaled label height.
			c.drawText(RRGameActivity.insertCommas(getVisibleValue()), x,y+SCALE_SIZE(bHgt,false)/2+p.getTextSize()/2, p);
		}
		public long getRealValue(){
			return text;
		}
	}
	private Handler inactiveHandler=new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			try{
				if(gameType==0)
					spin(-1);
			}catch(Exception ex){
			}
		}
	};

    public static class InvalidateHandler extends Handler{
    	public boolean transparentBets=false;
    	RRGameActivity sma;
    	public InvalidateHandler(RRGameActivity ga){
    		this.sma=ga;
    	}
    	@Override
    	public void handleMessage(Message msg){
    		try{
			switch(msg.what){
				case 1:
					// repaint the panels
					if(sma.highlightsView!=null)
						sma.highlightsView.myinvalidate();
					if(sma.frenchView!=null)
						sma.frenchView.myinvalidate();
					break;
				case 2:
	    		sma.gView.startscaleup();
	    		sma.gView.myinvalidate(false);
	    		break;
				case 1024:
					sma.hidewinstats();
					break;
				case 2048:
				case 4096:
				case 16384:
					break;
	    		case 65536:
	    		// make the bets transparent
	    		for(int i=0;i<12;i++){
	    			// Alpha 135 of 255 for all 12 chip paints.
	    			sma.gView.smallchippaint[i].setAlpha(135);
	    		}
	    		if(sma.betsView!=null)
	    			sma.betsView.myinvalidate();
	    		transparentBets=true;
	    		break;
				case 8192:
	    		// undo the chip once the touch has been held long enough, otherwise check again later
	    		if( (System.currentTimeMillis() - sma.lastTouchDownTime) >= 800L)
	    		{
	    			sma.undoChip(true);
	    		}else{
	    			// Drops any pending poll so only one 8192 message is queued at a time.
	    			this.removeMessages(8192);
        			this.sendEmptyMessageDelayed(8192, 100);
	    		}
	    		break;
	    	case 131072:
	    		sma.gView.playPS();
	    		sma.playGenericAudio(R.raw.jingle);
	    		break;
			case 32768:
				sma.gr.processMsgQueue();
				break;
	    	default:
	    		// the low bits carry the argument of this message
	    		if((msg.what & 0x40000)==0x40000)
	    			sma.gView.startPS(msg.what & 0xFFF);
	    		break;
    }
}catch(Throwable th){
	
}}
    }

	class Inactive extends TimerTask {
	@Override
	public void run() {
		try
		{
			Message m=new Message();
			// The work is posted to the handler so spin runs on the handler's thread, not the
			// timer thread. The task cancels itself so it fires once.
			inactiveHandler.sendMessage(m);
			this.cancel();
		}
		catch (Exception e)
		{
			
		}
	}
	}
}
