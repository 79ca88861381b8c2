/*
 * Android View that hosts a ChartHost and paints it through an AndroidCanvas. It passes touch
 * input to the host as library mouse events with codes 3 for down, 4 for up and 5 for move.
 * Listeners live in one list of class and listener pairs, and the private overloads named a send
 * update, tag and click notifications by scanning it for the matching class. Hit callbacks from
 * the host raise click events, and when a listener takes one they set the host's cancelMouse flag
 * and in most cases clickHandled. Many getters pass straight through to the host.
 */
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

import com.talverex.teechart.canvas.AndroidCanvas;
import com.talverex.teechart.axes.IdentityFormatter;
import com.talverex.teechart.events.CommandEvent;
import com.talverex.teechart.events.ChartEvent;
import com.talverex.teechart.events.AddListener;
import com.talverex.teechart.events.TagListener;
import com.talverex.teechart.events.ClickListener;
import com.talverex.teechart.events.ChartListener;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.marks.IdentityTransform;
import com.talverex.teechart.marks.Transformer;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.tools2.ChartTool;

public class TChart extends View implements View.OnTouchListener,
                                            ChartSurface {
	
	// Listeners :
	private transient com.talverex.teechart.events.ListenerList 	g_3 = new com.talverex.teechart.events.ListenerList();
	
	public Point						a_3 = new Point();
	
	protected Tag 						b;
	
	private static final transient Transformer h = new IdentityTransform();
	/**
	 * Starts as the shared static IdentityTransform instance.
	 */
	protected transient Transformer c = TChart.h;
	
	private static final transient com.talverex.teechart.axes.LabelFormatter i = new IdentityFormatter();
	/**
	 * Starts as the shared IdentityFormatter and is replaced through addLabelFormatter.
	 */
	protected transient com.talverex.teechart.axes.LabelFormatter d = TChart.i;
	
	private ChartHost e;
	private AndroidCanvas f;
	private Handler j;
	
	public TChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Set before the host is built so that text lookups made during construction already see
		// the edit-mode setting.
		com.talverex.teechart.localization.LanguageText.plainMode=isInEditMode();
		e = new ChartHost(this);
		e.setParent(this);
		// The canvas wraps the host before setGraphics hands it back, so host and canvas refer to
		// each other from here on.
		f = new AndroidCanvas( e );
		e.setGraphics(f);
		setOnTouchListener(this);
		e.getLegend().lockSize();
	}
	
	public TChart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TChart(Context context) {
		this(context, null);
	}
	
	/**
	 * getHeightValue and getWidthValue read this display's size, not the size of the view.
	 */
	private Display D() {
		return ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}
		
	/**
	 * Coordinates are truncated to whole pixels.
	 */
	private void a(MotionEvent event, int action) {
		handleMouse(new com.talverex.teechart.events.MouseEvent(action, 
				       		     (int)event.getX(), (int)event.getY()));
	}
	
	private void a(CommandEvent event) 
	{
		// Entries come in pairs, class then listener, so the loop steps back two at a time from
		// the last pair. Kind 1 with id 54874549 or 54874550 comes from beginUpdate or endUpdate,
		// kind 3 from resetView or onResize, and kind 2 only from clearCache.
		Object[] listenerList = g_3.getListenerList();
		for (int t = listenerList.length - 2; t >= 0; t -= 2) 
			if (listenerList[t] == ChartListener.class) 
				switch (event.getKind()) 
				{
					case 1:
						if (event.getId() == 54874549) ((ChartListener) listenerList[(t + 1)]).onStartDraw(); 
						else if (event.getId() == 54874550) ((ChartListener) listenerList[(t + 1)]).onSeriesDrawn(); 
						break;
					case 3:
						if (event.getId() == 54874549) ((ChartListener) listenerList[(t + 1)]).onUpdate(); 
						else if (event.getId() == 54874550) ((ChartListener) listenerList[(t + 1)]).onChange(); 
						break;
					case 2:
						if (event.getId() == 54874549) {
							((ChartListener) listenerList[(t + 1)]).onDrawing(); 
						}
						break;
				}
	}
	
	private void a(ChartEvent event) 
	{
		// Ids other than the three handled here reach no listener.
		Object[] listenerList = g_3.getListenerList();
	    for (int t = listenerList.length - 2; t >= 0; t -= 2) 
	    	if (listenerList[t] == TagListener.class) 
	      	  switch (event.getId()) 
	      	  { 
	      	    case 54874547: 
	      	    	((TagListener) listenerList[(t + 1)]).tagDetached(); 
	      	    	break; 
	      	    case 54874546: 
	      	    	((TagListener) listenerList[(t + 1)]).tagAttached(); 
	      	    	break; 
	      	    case 54874548: 
	      	    	((TagListener) listenerList[(t + 1)]).tagSet();
	      	    	break;
	      	    default:
	      	        break;
	      	  } 
	 }
	
	private boolean a(com.talverex.teechart.events.ClickEvent chartEvent)
    {
        boolean handled = false;

        Object[] listenerList = g_3.getListenerList();
        // Kinds 4 through 7 all reach onTitleClicked. Any kind not listed calls nothing, so the
        // result stays false.
        for (int t = listenerList.length - 2; t >= 0; t -= 2)
        if (listenerList[t] == ClickListener.class)
        {
            switch (chartEvent.getKind().getValue())
            {
                case 1:
                    ((ClickListener)listenerList[t + 1]).onLegendClicked();
                    handled = true;
                    break;
                case 3:
                    ((ClickListener)listenerList[t + 1]).onAxisClicked();
                    handled = true;
                    break;
                case 8:
                    ((ClickListener)listenerList[t + 1]).onObjectClicked();
                    handled = true;
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    ((ClickListener)listenerList[t + 1]).onTitleClicked();
                    handled = true;
                    break;
            }
        }

        return handled;
    }
	
	public final Painter A() 
	{
		return this.e.getGraphics();
	}
	
	public final ShadowManager B() 
	{
		return this.e.getAxisSet();
	}
	
	public final com.talverex.teechart.axes.Axes getAxesPanel() 
	{
	    return this.e.getChartBounds();
	}
 	
	@Override
	public final ChartCanvas getCanvas() 
	{
		return (ChartCanvas)this.e.getGraphics();
	}
	
	@Override
	public final com.talverex.teechart.drawing.BitmapCanvas createBitmap(int width, int height) {
		// The canvas is pointed at a native Canvas over the new bitmap, painted at full size, and
		// then pointed back at its previous target.
		Object currentState = f.currentState();
		com.talverex.teechart.drawing.BitmapCanvas result = new com.talverex.teechart.drawing.BitmapCanvas(width, height);
		Canvas nativeCanvas = new Canvas(result.bitmap);
		this.f.setTag(nativeCanvas);
		e.paint(this.f, new Rectangle(0, 0, width, height));
		this.f.setTag(currentState);
		return result;			
	}
	
	public final SeriesBase getSeries(int index) {
		return e.getSeries(index);
	}
	
	public final SeriesBase a(SeriesBase series) {
		
		SeriesBase added = e.getSeriesList().include(series);
		
		// The listener is chosen from the series that was passed in, not from the one include
		// returned.
		Object chartTool = new ChartEvent(series, 54874545).getSource();
		Object[] listenerList = g_3.getListenerList();
		for (int t = listenerList.length - 2; t >= 0; t -= 2) {
		    if (listenerList[t] == AddListener.class) {
		      	  if ((chartTool instanceof SeriesBase)) {
		      	    ((AddListener) listenerList[(t + 1)]).seriesAdded(); 
		      	  } else if ((chartTool instanceof ChartTool)) {
		      	    ((AddListener) listenerList[(t + 1)]).toolAdded();
		      	  } 
		    }
		}
		
		return added;
	}
		
	@Override
	public final void schedule(int delay, Runnable runnable) {
		
		// Removing any pending post of the same runnable first means that rescheduling replaces it
		// rather than running it twice. A delay of -1 only cancels it.
		if (j != null) 
			j.removeCallbacks(runnable);
		
		if (delay != -1) {
			if (j == null) 
				j = new Handler();
			j.postDelayed(runnable, delay);
		}
		
	}
	
	@Override
	public final void prepareDrag(DragState state) {
		state.dirty = true;
		if (b != null) {
			Tag current = b;
		}
	}
	
	public final void a(String value) {
		if (e != null)
			e.getHeader().setText(value);
	}
	
	@Override
	public final void endUpdate() 
	{
		a(new CommandEvent(this, 
										 54874550, 
										 1));
	}
	
	@Override
	public final void onResize()
	{
		a(new CommandEvent(this, 
										 54874550, 
										 3));
	}
	
	@Override
	public final void beginUpdate()
	{
		a(new CommandEvent(this, 
										 54874549, 
										 1));
	}
		
	@Override
	public final void clearCache()
	{
		a(new CommandEvent(this, 
										 54874549, 
										 2));
	}
	
	@Override
	public final void resetView()
	{
		a(new CommandEvent(this, 
										 54874549, 
										 3));
	}
	
	@Override
	public final com.talverex.teechart.axes.LabelFormatter getLabelFormatter() {
		return d;
	}
	
	@Override
	public final Transformer getTransformer() {
		return c;
	}
	
	@Override
	public final Alignment2 getAlignment() {
		return new Alignment2(0);
	}
	
	@Override 
	public void refresh() {
		redraw();
	}
	
	@Override
	public final boolean isAnimated() {
		boolean animated = false;
		// True once any series returns true from bi(); with no series it is false.
		for (int t = 0; t < e.getSeriesCount(); t++)
			if (this.getSeries(t).bi()) { animated = true; break; }
		return animated;
	}
	
	@Override
	public final void redraw() {
		// The flag is set before invalidate so that the onDraw that follows repaints the host.
		e.needsRepaint = true;
		this.invalidate();
	}
	
	@Override
	public final boolean isVisible() {
		return isInEditMode();
	}
	
	@Override
	public final int getHeightValue() {
		return D().getHeight();
	}
		
	@Override
	public final int getWidthValue() {
		return D().getWidth();
	}
		
	@Override
	public final void addLabelFormatter(com.talverex.teechart.axes.LabelFormatter value) {
		d = value;		
	}
	
	public final void addChartListener(ChartListener listener) 
	{
	    this.g_3.add(ChartListener.class, listener);
	}
	
	/**
	 * Last pinch distance between samples; 0 means none yet, and ACTION_UP resets it.
	 */
	private double k;
	
	protected final void handleMouse(com.talverex.teechart.events.MouseEvent event) 
	{
		// Cleared on each event so that a hit callback can set it for this event only.
		e.cancelMouse = false;
		
		// In edit mode no mouse event reaches the host.
		if (!isInEditMode()) {
			if (event.id == 3) 
				e.mouseDown(event); 
			else if (event.id == 4) 
				e.mouseUp(event); 
			else if (event.id == 7) {
				e.getPanning().clearSelection();
				Alignment2 leftBottom = this.e.cursor;
			}
		}
	}
	
	protected final void notifyMouse(com.talverex.teechart.events.MouseEvent event) 
	{
		e.cancelMouse = false;
		// The cursor fields are read only when the host's mouseMove returns null.
		if (e.mouseMove(event) == null) {
			Alignment2 leftBottom = e.cursor;
			Alignment2 rightTop = e.cursor;
		}
	}  
	
	@Override
	public final void draw(Painter painter) 
	{
		com.talverex.teechart.drawing.BitmapCanvas bitmap = e.getAxisSet().getTopShadow().getPenFill();
		// Drawn only when the top shadow has a bitmap, placed at the clip rectangle's top-left
		// corner.
		if (bitmap != null) 
			painter.drawBitmap(e.getClipRect().left, e.getClipRect().top, bitmap);
	}  
		
	@Override
	public final void notifyMoved(Object selection) 
	{
	    a(new ChartEvent(selection, 54874548));
	}
	
	@Override
	public final void attachTag(Object selection) 
	{
	    a(new ChartEvent(selection, 54874546));
	}
	
	@Override
	public final void detachTag(Object selection) 
	{
	    a(new ChartEvent(selection, 54874547));
	}
	
	@Override
	public final void onTagHit(Object selection, com.talverex.teechart.events.MouseEvent event) {
		
		// A handled click sets both flags, while onAxisHit sets only cancelMouse.
		if (a(new com.talverex.teechart.events.ClickEvent(selection, DataKind.HIGH, event))) {
			e.cancelMouse = true;
			e.clickHandled = e.cancelMouse;
		}
	}
	
	@Override
	public final void onAxisHit(com.talverex.teechart.axes.Axis selection, com.talverex.teechart.events.MouseEvent event) 
	{
		if (a(new com.talverex.teechart.events.ClickEvent(selection, DataKind.Y2, event))) {
			e.cancelMouse = true;
		}
	}
	
	@Override
	public final void onSeriesHit(SeriesBase selection, int index, com.talverex.teechart.events.MouseEvent event) {
		
		new com.talverex.teechart.events.SeriesMouseEvent(selection, index, event);
		Object[] listenerList = g_3.getListenerList();
		for (int t = listenerList.length - 2; t >= 0; t -= 2) {
		    if (listenerList[t] == com.talverex.teechart.events.SeriesMouseListener.class) {
		        ((com.talverex.teechart.events.SeriesMouseListener) listenerList[t + 1]).onClick();
		    }
		}
		
	}
			
	@Override
	public final void onMarkHit(com.talverex.teechart.marks.MarksRenderer selection, com.talverex.teechart.events.MouseEvent event) 
	{
		if (a(new com.talverex.teechart.events.ClickEvent(selection, DataKind.X, event))) {
			e.cancelMouse = true;
			e.clickHandled = e.cancelMouse;
		}
	}
		
	@Override
	public final void onLabelHit(LabelList selection, com.talverex.teechart.events.MouseEvent event, DataKind kind) 
	{
		if (a(new com.talverex.teechart.events.ClickEvent(selection, kind, event))) {
			e.cancelMouse = true;
			e.clickHandled = e.cancelMouse;
		}
		
		// Zooming starts only when clickHandled is false, whether it was set by this hit or left
		// over from an earlier one.
		if (!e.clickHandled) e.startZoom(event);
	}
	
	@Override 
	public boolean onTrackballEvent(MotionEvent event) {
		return onTouch(this, event);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
								
		// Each frame's native Canvas is handed to the drawing canvas, and the host bounds are
		// copied from the drawing rectangle before paint, so painting uses the current size.
		f.setTag(canvas);
		
		Rect r = new Rect();
		getDrawingRect(r);
		e.getBounds().left = r.left;
		e.getBounds().top = r.top;
		e.getBounds().width = r.width();
		e.getBounds().height = r.height();
		
		e.paint();		
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
			
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				a(event, 3);
				return true;
	
			case MotionEvent.ACTION_MOVE:
				if ((e.getZoom().getMode()== ClipMode.FULLCHART) ) {
					if (event.getPointerCount() > 1) {
						
						double distance = Math.hypot(	event.getX(1) - event.getX(0), 
								 						event.getY(1) - event.getY(0));
						
						// The first sample only records the distance. Example: with a previous
						// distance of 100 and a new one of 140, round(0.15 × 40) = 6 is added to
						// the depth offset, and any result at or below 0 is raised to 1.
						if (k != 0 && distance != k) {
							// Zoom in/out according to distance change
							int zoom = (int) (e.getFormat().getDepthOffset() + 
										Math.round(0.15d * (double)(distance - k)));
							if (zoom <= 0) zoom = 1;
							e.getFormat().setShowAxes(true);
							e.getFormat().setDepthOffset(zoom);
						}						
						k = distance;
						
					} else {
						// Motion with one single finger                        
						e.getPanning().clearSelection();
						notifyMouse(new com.talverex.teechart.events.MouseEvent(5, (int)event.getX(), (int)event.getY()));
					}
	
				} else {						
					// Outside full-chart mode the distance comes from two historical positions of
					// the first pointer. Example: with a previous distance of 100 and a new one of
					// 90, (int)(0.5 × -10) = -5 is added to the offset.
					if (event.getSize()>1f && event.getHistorySize() > 1) {
						
						double distance = Math.hypot(	event.getHistoricalX(1) - event.getHistoricalX(0), 
		 												event.getHistoricalY(1) - event.getHistoricalY(0));
						
						if (k != 0 && distance != k) {
							// Zoom in/out according to distance change
							
							int zoom = e.getFormat().getDepthOffset() + 
										(int) (0.5d * (double)(distance - k));
							if (zoom <= 0) zoom = 1;
							
							e.getFormat().setDepthOffset(zoom);						    
						}						
						k = distance;
						
					} else {
						notifyMouse(new com.talverex.teechart.events.MouseEvent(5, (int)event.getX(), (int)event.getY()));
					}
				}																					
				return true;
	

			case MotionEvent.ACTION_UP:						
				// Motion stop
				k = 0;						
				a(event, 4);
				return true;
						
		}
		// Actions other than down, move and up are left unconsumed.
		return false;
	}
	
	@Override
	public final Object getView() {
		return this;
	}
	
	@Override
	public final boolean isReady() {
		// Reports the host's drawn flag.
		return this.e.drawn;
	}
	
	public final ChartHost getBaseChart() {
		return this.e;
	}
	
	/**
	 * Cursor the chart's tools asked for during the last touch move.
	 */
	public final Alignment2 getCursor() {
		return this.e.cursor;
	}
	
	public final MarginSettings getFrame() {
		return e.getMargins();
	}
	
	public final com.talverex.teechart.marks.MarksRenderer getLegend() {
		return this.e.getLegend();
	}
	
	public final ToolAction getHeader() {
		return e.getHeader();
	}
	
	public final ToolAction getSubHeader() {
		return e.getSubHeader();
	}
	
	public final PanelTool getFooter() {
		return e.getFooter();
	}
	
	public final ZoomTool getZoom() {
		return e.getZoom();
	}
	
	public final ad getScroll() {
		// The host's panning object is returned as its concrete type ad.
		return e.getPanning();
	}
	
	public final PanelTool getSubFooter() {
		return e.getSubFooter();
	}	
	
}
