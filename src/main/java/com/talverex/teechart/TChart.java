package com.talverex.teechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.talverex.teechart.canvas.a;
import com.talverex.teechart.axes.m;
import com.talverex.teechart.events.c;
import com.talverex.teechart.events.d;
import com.talverex.teechart.events.e;
import com.talverex.teechart.events.f;
import com.talverex.teechart.events.h;
import com.talverex.teechart.events.j;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.k;
import com.talverex.teechart.drawing.n;
import com.talverex.teechart.marks.b;
import com.talverex.teechart.marks.g;
import com.talverex.teechart.series.ej;
import com.talverex.teechart.tools2.bg;

/**
 * Android view that turns touch and trackball input into chart events and draws the chart in
 * onDraw.
 */
public class TChart extends View implements View.OnTouchListener,
                                            s {
	
	// Listeners :
	private transient com.talverex.teechart.events.r 	g_3 = new com.talverex.teechart.events.r();
	
	public Point						a_3 = new Point();
	
	protected aj 						b;
	
	private static final transient g h = new b();
	protected transient g c = TChart.h;
	
	private static final transient com.talverex.teechart.axes.p i = new m();
	protected transient com.talverex.teechart.axes.p d = TChart.i;
	
	private f_2 e;
	private a f;
	private Handler j;
	
	public TChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Static field, so the most recently constructed chart sets it for every instance.
		com.talverex.teechart.localization.a.d=isInEditMode();
		// Order matters: e is linked to this before f is built from e, and then f is handed back
		// to e.
		e = new f_2(this);
		e.a(this);
		f = new a( e );
		e.a(f);
		setOnTouchListener(this);
		e.B().G();
	}
	
	public TChart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TChart(Context context) {
		this(context, null);
	}
	
	private Display D() {
		return ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}
		
	private void a(MotionEvent event, int action) {
		a(new com.talverex.teechart.events.s(action, 
				       		     (int)event.getX(), (int)event.getY()));
	}
	
	/**
	 * Listener list is read as (class, listener) pairs and walked from the last pair back to the
	 * first.
	 */
	private void a(c event) 
	{
		Object[] listenerList = g_3.a();
		for (int t = listenerList.length - 2; t >= 0; t -= 2) 
			if (listenerList[t] == j.class) 
				switch (event.a()) 
				{
					case 1:
						if (event.b() == 54874549) ((j) listenerList[(t + 1)]).c(); 
						else if (event.b() == 54874550) ((j) listenerList[(t + 1)]).b(); 
						break;
					case 3:
						if (event.b() == 54874549) ((j) listenerList[(t + 1)]).e(); 
						else if (event.b() == 54874550) ((j) listenerList[(t + 1)]).d(); 
						break;
					case 2:
						if (event.b() == 54874549) {
							((j) listenerList[(t + 1)]).a(); 
						}
						break;
				}
	}
	
	private void a(d event) 
	{
		Object[] listenerList = g_3.a();
	    for (int t = listenerList.length - 2; t >= 0; t -= 2) 
	    	if (listenerList[t] == f.class) 
	      	  switch (event.b()) 
	      	  { 
	      	    case 54874547: 
	      	    	((f) listenerList[(t + 1)]).c(); 
	      	    	break; 
	      	    case 54874546: 
	      	    	((f) listenerList[(t + 1)]).a(); 
	      	    	break; 
	      	    case 54874548: 
	      	    	((f) listenerList[(t + 1)]).b();
	      	    	break;
	      	    default:
	      	        break;
	      	  } 
	 }
	
	/**
	 * Returns true only if a listener registered under h.class matched the event kind. Kinds 4 to
	 * 7 share one callback. Any other kind leaves handled false.
	 */
	private boolean a(com.talverex.teechart.events.g chartEvent)
    {
        boolean handled = false;

        Object[] listenerList = g_3.a();
        for (int t = listenerList.length - 2; t >= 0; t -= 2)
        if (listenerList[t] == h.class)
        {
            switch (chartEvent.a().c())
            {
                case 1:
                    ((h)listenerList[t + 1]).c();
                    handled = true;
                    break;
                case 3:
                    ((h)listenerList[t + 1]).a();
                    handled = true;
                    break;
                case 8:
                    ((h)listenerList[t + 1]).b();
                    handled = true;
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    ((h)listenerList[t + 1]).d();
                    handled = true;
                    break;
            }
        }

        return handled;
    }
	
	public final n A() 
	{
		return this.e.H();
	}
	
	public final at B() 
	{
		return this.e.J();
	}
	
	public final com.talverex.teechart.axes.b C() 
	{
	    return this.e.K();
	}
 	
	@Override
	public final k a() 
	{
		return (k)this.e.H();
	}
	
	@Override
	public final com.talverex.teechart.drawing.p a(int width, int height) {
		// Renders to an off-screen bitmap of the given size. f's state is saved first and restored
		// afterwards, so later on-screen drawing uses the previous canvas again.
		Object currentState = f.a();
		com.talverex.teechart.drawing.p result = new com.talverex.teechart.drawing.p(width, height);
		Canvas nativeCanvas = new Canvas(result.a);
		this.f.a(nativeCanvas);
		e.a(this.f, width, height);
		this.f.a(currentState);
		return result;			
	}
	
	public final ej a(int index) {
		return e.b(index);
	}
	
	public final ej a(ej series) {
		
		ej added = e.o().b(series);
		
		// Listeners under e.class get a() for an ej and b() for a bg. For any other object no
		// listener is called.
		Object chartTool = new d(series, 54874545).c();
		Object[] listenerList = g_3.a();
		for (int t = listenerList.length - 2; t >= 0; t -= 2) {
		    if (listenerList[t] == e.class) {
		      	  if ((chartTool instanceof ej)) {
		      	    ((e) listenerList[(t + 1)]).a(); 
		      	  } else if ((chartTool instanceof bg)) {
		      	    ((e) listenerList[(t + 1)]).b();
		      	  } 
		    }
		}
		
		return added;
	}
		
	@Override
	public final void a(int delay, Runnable runnable) {
		
		// Removing pending posts of the same runnable first means repeated calls reschedule rather
		// than stack. A delay of -1 only cancels. The Handler is created on first use and bound to
		// the calling thread's Looper.
		if (j != null) 
			j.removeCallbacks(runnable);
		
		if (delay != -1) {
			if (j == null) 
				j = new Handler();
			j.postDelayed(runnable, delay);
		}
		
	}
	
	@Override
	public final void a(af state) {
		state.a = true;
		if (b != null) {
			aj current = b;
		}
	}
	
	public final void a(String value) {
		if (e != null)
			e.C().a(value);
	}
	
	@Override
	public final void b() 
	{
		a(new c(this, 
										 54874550, 
										 1));
	}
	
	@Override
	public final void c()
	{
		a(new c(this, 
										 54874550, 
										 3));
	}
	
	@Override
	public final void d()
	{
		a(new c(this, 
										 54874549, 
										 1));
	}
		
	@Override
	public final void e()
	{
		a(new c(this, 
										 54874549, 
										 2));
	}
	
	@Override
	public final void f()
	{
		a(new c(this, 
										 54874549, 
										 3));
	}
	
	@Override
	public final com.talverex.teechart.axes.p g() {
		return d;
	}
	
	@Override
	public final g h() {
		return c;
	}
	
	@Override
	public final k_2 i() {
		return new k_2(0);
	}
	
	@Override 
	public void j() {
		l();
	}
	
	/**
	 * Stops at the first series whose bi() is true. With no series it returns false.
	 */
	@Override
	public final boolean k() {
		boolean animated = false;
		for (int t = 0; t < e.o().size(); t++)
			if (this.a(t).bi()) { animated = true; break; }
		return animated;
	}
	
	@Override
	public final void l() {
		e.w = true;
		this.invalidate();
	}
	
	@Override
	public final boolean m() {
		return isInEditMode();
	}
	
	@Override
	public final int n() {
		return D().getHeight();
	}
		
	@Override
	public final int o() {
		return D().getWidth();
	}
		
	@Override
	public final void a(com.talverex.teechart.axes.p value) {
		d = value;		
	}
	
	public final void a(j listener) 
	{
	    this.g_3.a(j.class, listener);
	}
	
	private double k;
	
	/**
	 * Flag cleared on every event so a handler can set it again. Codes 3 and 4 come from touch
	 * down and up. Nothing happens in edit mode.
	 */
	protected final void a(com.talverex.teechart.events.s event) 
	{
		e.b_3 = false;
		
		if (!isInEditMode()) {
			if (event.c == 3) 
				e.b(event); 
			else if (event.c == 4) 
				e.d(event); 
			else if (event.c == 7) {
				e.n().n();
				k_2 leftBottom = this.e.v;
			}
		}
	}
	
	protected final void b(com.talverex.teechart.events.s event) 
	{
		e.b_3 = false;
		if (e.c(event) == null) {
			k_2 leftBottom = e.v;
			k_2 rightTop = e.v;
		}
	}  
	
	@Override
	public final void a(n painter) 
	{
		com.talverex.teechart.drawing.p bitmap = e.J().c().i();
		if (bitmap != null) 
			painter.a(e.Q().b, e.Q().c, bitmap);
	}  
		
	@Override
	public final void c(Object selection) 
	{
	    a(new d(selection, 54874548));
	}
	
	@Override
	public final void a(Object selection) 
	{
	    a(new d(selection, 54874546));
	}
	
	@Override
	public final void b(Object selection) 
	{
	    a(new d(selection, 54874547));
	}
	
	@Override
	public final void a(Object selection, com.talverex.teechart.events.s event) {
		
		// A handled event sets e.b_3, and e.c copies it.
		if (a(new com.talverex.teechart.events.g(selection, i_2.i, event))) {
			e.b_3 = true;
			e.c = e.b_3;
		}
	}
	
	@Override
	public final void a(com.talverex.teechart.axes.c selection, com.talverex.teechart.events.s event) 
	{
		if (a(new com.talverex.teechart.events.g(selection, i_2.d, event))) {
			e.b_3 = true;
		}
	}
	
	@Override
	public final void a(ej selection, int index, com.talverex.teechart.events.s event) {
		
		new com.talverex.teechart.events.w(selection, index, event);
		Object[] listenerList = g_3.a();
		for (int t = listenerList.length - 2; t >= 0; t -= 2) {
		    if (listenerList[t] == com.talverex.teechart.events.x.class) {
		        ((com.talverex.teechart.events.x) listenerList[t + 1]).a();
		    }
		}
		
	}
			
	@Override
	public final void a(com.talverex.teechart.marks.a selection, com.talverex.teechart.events.s event) 
	{
		if (a(new com.talverex.teechart.events.g(selection, i_2.b, event))) {
			e.b_3 = true;
			e.c = e.b_3;
		}
	}
		
	@Override
	public final void a(ap selection, com.talverex.teechart.events.s event, i_2 kind) 
	{
		if (a(new com.talverex.teechart.events.g(selection, kind, event))) {
			e.b_3 = true;
			e.c = e.b_3;
		}
		
		// Falls through to e.a(event) only when no listener handled the event.
		if (!e.c) e.a(event);
	}
	
	/**
	 * Trackball events go through the same path as touches.
	 */
	@Override 
	public boolean onTrackballEvent(MotionEvent event) {
		return onTouch(this, event);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
								
		f.a(canvas);
		
		Rect r = new Rect();
		getDrawingRect(r);
		// e.s gets the left, top, width and height of the current drawing rectangle on every draw,
		// before e.t() runs.
		e.s.b = r.left;
		e.s.c = r.top;
		e.s.d = r.width();
		e.s.e = r.height();
		
		e.t();		
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
			
		// Down sends code 3. Up sends code 4 and clears the stored pinch distance. Move sends code
		// 5. Any other action returns false so it is not consumed.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				a(event, 3);
				return true;
	
			case MotionEvent.ACTION_MOVE:
				if ((e.m().l()== az.FULLCHART) ) {
					if (event.getPointerCount() > 1) {
						
						double distance = Math.hypot(	event.getX(1) - event.getX(0), 
								 						event.getY(1) - event.getY(0));
						
						// k is the previous finger distance, and 0 means none yet. The first
						// two-finger move only records it. The zoom then changes by 0.15 of the
						// change, rounded. For example, zoom 100 with a distance going from 300 to
						// 340 gives 106.
						if (k != 0 && distance != k) {
							// Zoom in/out according to distance change
							int zoom = (int) (e.a_3.i() + 
										Math.round(0.15d * (double)(distance - k)));
							// Zoom never drops below 1.
							if (zoom <= 0) zoom = 1;
							e.a_3.a(true);
							e.a_3.c(zoom);
						}						
						k = distance;
						
					} else {
						// Motion with one single finger                        
						e.u.n();
						b(new com.talverex.teechart.events.s(5, (int)event.getX(), (int)event.getY()));
					}
	
				} else {						
					if (event.getSize()>1f) {
						
						// Compares the first two historical samples of the primary pointer. The
						// change is multiplied by 0.5 and truncated, so a 15-unit change adds 7.
						double distance = Math.hypot(	event.getHistoricalX(1) - event.getHistoricalX(0), 
		 												event.getHistoricalY(1) - event.getHistoricalY(0));
						
						if (k != 0 && distance != k) {
							// Zoom in/out according to distance change
							
							int zoom = e.a_3.i() + 
										(int) (0.5d * (double)(distance - k));
							if (zoom <= 0) zoom = 1;
							
							e.a_3.c(zoom);						    
						}						
						k = distance;
						
					} else {
						b(new com.talverex.teechart.events.s(5, (int)event.getX(), (int)event.getY()));
					}
				}																					
				return true;
	

			case MotionEvent.ACTION_UP:						
				// Motion stop
				k = 0;						
				a(event, 4);
				return true;
						
		}
		return false;
	}
	
	@Override
	public final Object p() {
		return this;
	}
	
	@Override
	public final boolean q() {
		return this.e.x;
	}
	
	public final f_2 r() {
		return this.e;
	}
	
	public final x s() {
		return e.z();
	}
	
	public final com.talverex.teechart.marks.a t() {
		return this.e.B();
	}
	
	public final q u() {
		return e.C();
	}
	
	public final q v() {
		return e.D();
	}
	
	public final p w() {
		return e.E();
	}
	
	public final ay x() {
		return e.m();
	}
	
	public final ad y() {
		return e.n();
	}
	
	public final p z() {
		return e.F();
	}	
	
}
