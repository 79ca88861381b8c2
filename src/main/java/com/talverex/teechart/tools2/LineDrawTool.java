/*
 * Lets the user draw straight lines on the chart with the mouse, then select them and drag a whole
 * line or one of its ends. dispatchEvent handles every mouse step: a press either hit-tests the
 * stored lines (the selected one first) and starts a drag, or starts a new line. Each move updates
 * the screen points a_4 and b, and a release turns them back into axis values. a_4, b, c, q, p and
 * s are shared state across these calls, so a press must come before the moves and release it
 * expects. The stored lines hold axis values, not pixels, and are converted to pixels on every
 * draw or hit test.
 */
package com.talverex.teechart.tools2;

import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.Alignment2;

public class LineDrawTool extends SeriesTool {

  public LineDrawTool() {
    // Field initialisers have already created n, so the list is given its owner before any line
    // can be added.
    n.owner = this;
  }

  protected transient Hittable d;
  /**
   * The working screen-pixel ends of the line being drawn or dragged; a_4 is the start and b is
   * the end.
   */
  public Point a_4 = new Point();
  public Point b = new Point();
  /**
   * NONE means no existing line is being dragged; START and END move one end, and MOVE moves both.
   */
  protected DragMode c = DragMode.NONE;
  private boolean o;
  /**
   * True from a press on empty space (with l set) until its release, while a new line follows the
   * pointer.
   */
  private boolean q;
  /**
   * Pointer position at the previous MOVE step, so each step shifts the line by the difference.
   */
  private Point r;
  /**
   * Only this mouse button presses, draws and releases; other buttons fall through.
   */
  private int j = 1;
  /**
   * Whether a newly drawn line becomes the selected one.
   */
  private boolean k_3 = true;
  /**
   * Whether a press on empty space starts a new line.
   */
  private boolean l = true;
  /**
   * Whether existing lines can be hit, dragged or change the cursor.
   */
  private boolean m = true;
  private HandleList n = new HandleList();
  /**
   * Line hit by the last press, or the line just created.
   */
  private Handle p = null;
  /**
   * Selected line; it is hit-tested before the others.
   */
  private Handle s;
  /**
   * Kind given to new lines, and the shape drawn while one is rubber-banded.
   */
  private HandleKind t = HandleKind.NONE;

  // Looks for a line under the point: first its body, then its start, then its end.
  private Handle a(Point point) {
    // Each pass checks the selected line and then the whole list, so a body hit on any line wins
    // over an end hit on the selected line.
    Handle result = a(point, DragMode.NONE);
    if (result == null) {
      result = a(point, DragMode.START);
    }
    if (null == result) {
      result = a(point, DragMode.END);
    }
    return result;
  }

  private Handle a(Point point, DragMode dragMode) {
    chart.getGraphics().offsetAt(point.x, point.y, 0);
    Point testPoint = new Point(point.x, point.y);

    // the selected line is tested first
    if (s != null && a(s, dragMode, testPoint)) {
      return s;
    }

    // The first match in list order wins where lines overlap.
    for (int i = 0; i < n.size(); i++) {
      Handle line = n.getHandle(i);
      if (a(line, dragMode, testPoint)) {
        return line;
      }
    }
    return null;
  }

  /**
   * Reloads the working ends from p's stored values and records the pointer as the starting point
   * for MOVE steps.
   */
  private void c(Point point) {
    a_4 = toScreenPoint(p.startAnchor);
    b = toScreenPoint(p.endAnchor);
    r = new Point(point.x, point.y);
  }

  /**
   * Draws one line shape between two screen points, with a different painter call for each kind
   * and for flat or 3-D charts. For END and ALL the pen is hidden during the fill and then
   * restored, so the caller's pen visibility is kept.
   */
  private void a(com.talverex.teechart.drawing.Painter graphics, Point start, Point end, HandleKind kind) {
    if (!chart.getFormat().is3D()) {
      if (kind != HandleKind.NONE) {
        if (kind == HandleKind.START) {
          graphics.lineTo(start.x, end.x, start.y);
          graphics.lineTo(start.x, end.x, end.y);
        } else if (kind == HandleKind.END) {
          boolean originalVisible = graphics.getPen().isVisible();
          graphics.getPen().setVisible(false);
          graphics.clipTo(com.talverex.teechart.Rectangle.fromLTRB(start.x, start.y, end.x, end.y));
          graphics.getPen().setVisible(originalVisible);
        } else if (kind == HandleKind.ALL) {
          boolean originalVisible = graphics.getPen().isVisible();
          graphics.getPen().setVisible(false);
          // The corners are sorted, so dragging in either direction gives the same shape: start
          // (50,80) and end (10,20) draw from (10,20) to (50,80).
          graphics.drawLine(
              start.x < end.x ? start.x : end.x, start.y < end.y ? start.y : end.y,
              start.x > end.x ? start.x : end.x, start.y > end.y ? start.y : end.y);
          graphics.getPen().setVisible(originalVisible);
        } else {
          graphics.lineSegment(start.x, start.y, end.y);
          graphics.lineSegment(end.x, start.y, end.y);
        }
      } else {
        graphics.fillRect(start.x, start.y, end.x, end.y);
      }
    } else {
      if (kind != HandleKind.NONE) {
        if (kind == HandleKind.START) {
          graphics.fillEllipse(start.x, end.x, start.y, 0);
          graphics.fillEllipse(start.x, end.x, end.y, 0);
        } else if (kind == HandleKind.END) {
          boolean originalVisible = graphics.getPen().isVisible();
          graphics.getPen().setVisible(false);
          graphics.strokeBand(com.talverex.teechart.Rectangle.fromLTRB(start.x, start.y, end.x, end.y), 0);
          graphics.getPen().setVisible(originalVisible);
        } else if (kind == HandleKind.ALL) {
          boolean originalVisible = graphics.getPen().isVisible();
          graphics.getPen().setVisible(false);
          graphics.fillRoundRect(start.x, start.y, end.x, end.y, 0);
          graphics.getPen().setVisible(originalVisible);
        } else {
          graphics.clipRect(start.x, start.y, end.y, 0);
          graphics.clipRect(end.x, start.y, end.y, 0);
        }
      } else {
        graphics.fillCircle(start.x, start.y, 0);
        graphics.drawCircle(end.x, end.y, 0);
      }
    }
  }

  /**
   * Draws one stored line, or with null the line being drawn from a_4 to b using kind t. The
   * line's own pen is used if it has one, otherwise the tool's pen.
   */
  private void a(Handle anchor) {
    com.talverex.teechart.drawing.Painter tempGraph = chart.getGraphics();
    if (null != chart) {
      HandleKind kind = anchor == null ? t : anchor.getKind();
      if (null != anchor && null != anchor.getPen()) {
        tempGraph.setStyle(anchor.getPen());
      } else {
        tempGraph.setStyle(getPen());
      }
      g();
      if (null == anchor) {
        a(tempGraph, a_4, b, kind);
      } else {
        a(tempGraph, toScreenPoint(anchor.startAnchor), toScreenPoint(anchor.endAnchor), kind);
      }
      // Matches the state set by g(), so each draw leaves the painter as it found it.
      tempGraph.restore();
    }
  }

  /**
   * START and END test the bounds stored on the handle. Any other mode tests the body by kind:
   * NONE is the segment itself, START is the two horizontal sides, END and ALL are the whole
   * rectangle, and other kinds are the two vertical sides.
   */
  private boolean a(Handle handle, DragMode mode, Point hit) {
    boolean result;

    Point startPoint = toScreenPoint(handle.startAnchor);
    Point endPoint = toScreenPoint(handle.endAnchor);

    if (mode == DragMode.START) {
      result = handle.getStartBounds().contains(hit);
    } else if (mode == DragMode.END) {
      result = handle.getEndBounds().contains(hit);
    } else {
      if (handle.kind == HandleKind.NONE) {
        result = com.talverex.teechart.drawing.ChartCanvas.isPointNearSegment(hit, startPoint.x, startPoint.y, endPoint.x, endPoint.y, defaultPriority);
      } else if (handle.kind == HandleKind.START) {
        result = com.talverex.teechart.drawing.ChartCanvas.isPointNearSegment(hit, startPoint.x, startPoint.y, endPoint.x, startPoint.y, defaultPriority);
        if (!result) {
          result = com.talverex.teechart.drawing.ChartCanvas.isPointNearSegment(hit, startPoint.x, endPoint.y, endPoint.x, endPoint.y, defaultPriority);
        }
      } else if (handle.kind == HandleKind.END || handle.kind == HandleKind.ALL) {
        result = com.talverex.teechart.Rectangle.fromLTRB(startPoint.x, startPoint.y, endPoint.x, endPoint.y).containsPoint(hit.x, hit.y);
      } else {
        result = com.talverex.teechart.drawing.ChartCanvas.isPointNearSegment(hit, startPoint.x, startPoint.y, startPoint.x, endPoint.y, defaultPriority);
        if (!result) {
          result = com.talverex.teechart.drawing.ChartCanvas.isPointNearSegment(hit, endPoint.x, startPoint.y, endPoint.x, endPoint.y, defaultPriority);
        }
      }
    }

    return result;
  }

  /**
   * Pixel to axis values on the tool's axes; toScreenPoint does the reverse.
   */
  private com.talverex.teechart.drawing.DoublePoint b(Point point) {
    return new com.talverex.teechart.drawing.DoublePoint(getHorizAxis().pixelToValue(point.x), getVertAxis().pixelToValue(point.y));
  }

  /**
   * Stores the working pixel ends as values, so the line stays in place after a zoom or scroll.
   */
  private void b(Handle anchor) {
    anchor.startAnchor = b(a_4);
    anchor.endAnchor = b(b);
  }

  /**
   * The clip covers the series' axis pixel ranges, or the chart's clip rectangle when there is no
   * series.
   */
  private void g() {
    com.talverex.teechart.Rectangle bounds =
        getSeries() != null ? com.talverex.teechart.Rectangle.fromLTRB(getSeries().getXAxis().startPixel, getSeries().getYAxis().startPixel, getSeries().getXAxis().endPixel, getSeries().getYAxis().endPixel)
            : chart.getClipRect();
    // One save per call, clipped or not, as every caller ends with one restore.
    chart.getGraphics().clear();
    if (chart.isReady()) {
      // The band is only set on a ready chart, widened by the format's depth offset.
      chart.getGraphics().strokeBandWidth(bounds, chart.getFormat().getDepthOffset());
    }
  }

  public final Point toScreenPoint(com.talverex.teechart.drawing.DoublePoint point) {
    return new Point(getHorizAxis().valueToPixelAuto(point.x), getVertAxis().valueToPixelAuto(point.y));
  }

  @Override
  public final Alignment2 dispatchEvent(com.talverex.teechart.events.MouseEvent event, Alignment2 cursor) {
    if (event.id == 3) {
      if (event.button == j) {
        // With m off nothing can be hit, so every press goes to the new-line branch.
        p = m ? a(event.getPoint()) : null;
        if (p != null) {
          c(event.getPoint());
          c = DragMode.MOVE;
          // A press on an unselected line selects it if d allows, or if there is no d, and keeps a
          // MOVE drag. A press on the selected line becomes an end drag if it lands on an end.
          if (p != s) {
            boolean allowed;
            if (d != null) {
              allowed = d.isHit();
            } else {
              allowed = true;
            }
            if (allowed) {
              if (s != null) {
                s = p;
                invalidate3();
              } else {
                s = p;
                s.applyStyle();
              }
              new com.talverex.teechart.events.ToolEvent(this);
              Object[] listeners = this.listeners.getListenerList();
              for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == ToolListener.class) {
                  ((ToolListener) listeners[i + 1]).onClose();
                }
              }
            } else {
              // A refused selection starts no drag.
              c = DragMode.NONE;
            }
          } else if (a(event.getPoint(), DragMode.START) != null) {
            c = DragMode.START;
          } else if (a(event.getPoint(), DragMode.END) != null) {
            c = DragMode.END;
          }
          // Stops the chart from also handling this press.
          chart.setCancelMouse(true);
        } else {
          // A press on empty space clears the selection. With l set, it starts a zero-length line
          // at the pointer, drawn at once by a(s) with s null.
          s = null;
          if (l) {
            q = true;
            a_4 = new Point(event.getPoint());
            b.x = a_4.x;
            b.y = a_4.y;
            a(s);
            chart.setCancelMouse(true);
          }
        }
      }
    } else if (event.id != 5 && event.id != 29) {
      if (event.id == 4 && event.button == j) {
        if (c != DragMode.NONE && s != null) {
          // MOVE writes both ends; START and END write only their own end.
          if (c == DragMode.START || c == DragMode.MOVE) {
            s.startAnchor = b(a_4);
          }
          if (c == DragMode.END || c == DragMode.MOVE) {
            s.endAnchor = b(b);
          }
          c = DragMode.NONE;
          invalidate3();
          doEndDrag(new com.talverex.teechart.events.ToolEvent(this));
        } else if (q) {
          // A press and release at the same pixel, such as (40,60) to (40,60), creates no line.
          if (a_4.x != b.x || a_4.y != b.y) {
            p = new Handle(this);
            p.startAnchor = b(a_4);
            p.endAnchor = b(b);
            p.kind = t;
            // c(Point) reloads a_4 and b from the new line's values before it is selected.
            if (k_3) {
              c(event.getPoint());
              s = p;
            }
            invalidate3();
          }
          q = false;
          q = false;
          new com.talverex.teechart.events.ToolEvent(this);
          Object[] listeners = this.listeners.getListenerList();
          for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ToolListener.class) {
              ((ToolListener) listeners[i + 1]).onOpen();
            }
          }
        }
      }
    } else if (!q && c == DragMode.NONE) {
      // no drag in progress: only the cursor shape follows the hovered line
      if (m) {
        // Cursor: TOP_RIGHT over an end of the selected line, TOP over any line, otherwise
        // TOP_LEFT. The mouse is held only while over a line.
        Point point = event.getPoint();
        ToolState to = new ToolState(this, (byte) 0);
        to.result = Alignment2.TOP_LEFT;
        to.active = false;
        if (s != null && (a(point, DragMode.START) == s || a(point, DragMode.END) == s)) {
          to.result = Alignment2.TOP_RIGHT;
          to.active = true;
        } else if (a(point) != null) {
          to.result = Alignment2.TOP;
          to.active = true;
        }
        chart.setCancelMouse(to.active);
        cursor = to.result;
      }
    } else {
      // Event ids 5 and 29 while drawing or dragging move the working ends.
      Point newPoint = new Point(event.getPoint());
      invalidate3();
      if (q) {
        b = newPoint;
        if (o) {
          p = new Handle(this);
          o = false;
        }
      } else if (c == DragMode.START) {
        a_4 = newPoint;
      } else if (c == DragMode.END) {
        b = newPoint;
      } else if (c == DragMode.MOVE) {
        // Both ends shift by the pointer's change: with r=(100,50) and the pointer at (110,45),
        // each end moves by (+10,-5), and r becomes (110,45).
        a_4.x += event.x - r.x;
        a_4.y += event.y - r.y;
        b.x += event.x - r.x;
        b.y += event.y - r.y;
        r = newPoint;
      }

      doDragging(new com.talverex.teechart.events.ToolEvent(this));

      // p and s are rewritten from pixels on each step, so their stored values follow the drag as
      // it happens.
      if (p != null) {
        b(p);
      }
      if (s != null) {
        b(s);
      }
      invalidate3();
      chart.setCancelMouse(true);
    }
    return cursor;
  }

  /**
   * Returns the list the tool itself uses, so changes to it change the drawn lines.
   */
  public final HandleList getLines() {
    return n;
  }

  @Override
  public final void onEvent(com.talverex.teechart.events.CommandEvent event) {
    super.onEvent(event);

    // Runs only for this command id and kind, and only when lines exist. The first g() is matched
    // by the final restore, and each line's draw makes its own pair inside it.
    if (event.getId() == 54874550 && event.getKind() == 1 && n.size() > 0) {
      g();
      for (int index = 0; index < n.size(); index++) {
        a(n.getHandle(index));
      }
      if (null != s) {
        s.applyStyle();
      }
      if (q) {
        a(s);
      }
      chart.getGraphics().restore();
    }
  }

  public final com.talverex.teechart.drawing.ColorBrush getPen() {
    // Created on first use, in default black.
    if (pen == null) {
      pen = new com.talverex.teechart.drawing.ColorBrush(chart, com.talverex.teechart.drawing.ChartColor.DEFAULT_BLACK, (byte) 0);
    }
    return pen;
  }

  @Override
  public final String getToolName() {
    return com.talverex.teechart.localization.LanguageText.getText("DrawLineTool");
  }

}
