/*
 * Fills a map series when it is attached to a chart. It loads shapes from a file chosen by region,
 * then reads region name lists from classpath text files. Each name becomes a legend item, and for
 * any region but World the matching point value is marked with USE_HELP. Unmarked shapes are then
 * passed to c_ and all values are reset to zero. When its projection is visible, drawing projects
 * and draws each active shape that is within bounds. Before loading, setLeft fills the values with
 * a random walk.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.VisualElement;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.data.ShapeFileReader;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MapSeries extends ShapeSeries2 {
    /**
     * Created on the first load and reused after that.
     */
    private ShapeFileReader loader;

    public MapSeries(){
        super();
    }
    
    /**
     * Defaults to Europe. getRegion also restores Europe when the field is null.
     */
    private MapRegion region=MapRegion.Europe;
    private VisualElement projection=null;
    
    /**
     * While false, setChart loads map data and setLeft generates random values. When true, setLeft
     * defers to the superclass.
     */
    private boolean loaded=false;

    private void loadData(final ShapeSeries2 shapes,String region) throws IOException {
        if (loader==null) {
            loader=new ShapeFileReader();
        }
        loader.load(shapes, region);
    }

    /**
     * Reads the whole stream, joins the lines with newlines and splits them again. Trailing empty
     * lines are dropped by String.split, and the reader is closed after reading.
     */
    private static String[] readLines(InputStream ins)  throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
        StringBuilder text=new StringBuilder();
        String regel;
        while ((regel = reader.readLine())!= null) {
            text.append(regel+"\n");
        
        }
        reader.close();
        
        return text.toString().split("\n");
    }

    /**
     * Example: "Spain" reads the classpath resource /com/talverex/teechart/styles/maps/Spain.txt.
     * Returns null if reading fails.
     */
    private String[] readMapFile(String name) {
         String[] mapFile=null;

        String filePath = "/com/talverex/teechart/styles/maps/"+name+".txt";
        
            InputStream ins = getClass().getResourceAsStream(filePath);

            // Only IOException is caught and logged, making the result null. The stream is closed
            // in finally, and a failure there is logged as well.
            try {
             mapFile=readLines(ins);
              } catch (IOException ex) {
                Logger.getLogger(MapSeries.class.getName()).log(Level.SEVERE, null, ex);
                mapFile=null;
            } finally{
                try {
                    ins.close();
                }  catch (IOException ex) {
                Logger.getLogger(MapSeries.class.getName()).log(Level.SEVERE, null, ex);
            }
            
                }
            return mapFile;
    }
    

    // marks the values of regions that belong to the selected map
    private static final double USE_HELP = 12345678;

    /**
     * Each line has the form "<id> <name>": the text before the first space is parsed as the
     * integer id, and the rest becomes legend item id. For example, "5 North Sea" sets item 5 to
     * "North Sea". For regions other than World, value id is also set to USE_HELP.
     */
    private void loadRegionNames(String regions) {
        final String[] strings;
        strings=readMapFile(regions);

        for (int t=0;t<strings.length;t++) {
            final String line;
            line= strings[t];
            final int id=Integer.parseInt(line.substring(0,line.indexOf(' ')));
            final String string2=strings[t];
            final String text=string2.substring(string2.indexOf(' ')+1);
            getLegendItems().set(id,text);
            if (getRegion() != MapRegion.World) {
                getPointStyle().setValue(id,USE_HELP);
            }
        }

    }

    private MapRegion getRegion() {
        if (region==null) {
            region=MapRegion.Europe;
        }
        return region;
    }

    private VisualElement getProjection() {
        if (projection == null) {
            projection = new VisualElement(chart);
        }
        return projection;
    }

    @Override
    public final void setChart(ChartHost2 value) {
        // Axes are hidden every time a chart is set. Loading happens only while loaded is false.
        super.setChart(value);

        try {
            {

                if (chart != null) {
                    chart.getFormat().setShowAxes(false);

                    if (!loaded) {
                        // Loading runs inside a batch, and endBatch in finally closes it even when
                        // loading throws.
                        beginBatch();
                        try {
                            // Existing values are cleared before shapes are loaded.
                            resetValues();

                            // Shape file by region id: 8 reads Spain, 12 and 13 read USA, and
                            // every other id reads World.
                            switch (getRegion().getValue()) {
                                case 8: {
                                    loadData(this, "Spain");
                                    break;
                                } 
                                case 12:
                                case 13: {
                                    loadData(this, "USA");
                                    break;
                                }                     
                                default: {
                                    loadData(this, "World");
                                    break;
                                }
                            }



                            // Name lists by region id: each id reads one file, for example 3 reads
                            // AustraliaNewZealand and 6 reads Europe_EC15. Id 0 reads the World
                            // file, and each of its lines names another file that is read in turn.
                            switch (getRegion().getValue()) {

                                case 8: { loadRegionNames("Spain"); break; } 
                                case 9: { loadRegionNames("MiddleEast"); break; } 
                                case 2: { loadRegionNames("Asia"); break; } 

                                case 1: { loadRegionNames("Africa"); break; } 
                                case 3: { loadRegionNames("AustraliaNewZealand"); break; } 
                                case 4: { loadRegionNames("CentralAmerica"); break; } 
                                case 10: { loadRegionNames("NorthAmerica"); break; } 
                                case 11: { loadRegionNames("SouthAmerica"); break; } 
                                case 6: { loadRegionNames("Europe_EC15"); break; } 
                                case 7: { loadRegionNames("Europe_EC27"); break; } 
                                case 5: { loadRegionNames("Europe"); break; } 
                                case 13: { loadRegionNames("USAHawaiiAlaska"); break; } 
                                case 12: { loadRegionNames("USA"); break; } 

                                case 0: {
                                    // the world file lists the names of the other region files
                                    final String[] regions = readMapFile("World");
                                    for (int t=0;t<regions.length;t++) {
                                        loadRegionNames(regions[t]);
                                    }
                                    break;
                                }
                                default: {
                                    break;
                                }

                            }
                                // For a single region, the walk moves index forward only past
                                // marked entries, after giving each its index. For any other entry
                                // c_ is called and the same index is checked again.
                                if (getRegion() != MapRegion.World) {
                                    int index = 0;
                                    while(index< k().size()) {
                                        
                                        if (getPointStyle().values[index] == USE_HELP) {
                                            k().getSeries(index).setIndex(index);
                                            index++;
                                        } else {
                                            c_( index);
                                        }
                                    }
                                }
                                // Every value is cleared to zero afterwards, so USE_HELP markers
                                // do not remain as data.
                                for(int t=0;t<k().size();t++) {
                                    getPointStyle().setValue(t,0);
                                }
                        } finally {
                            endBatch();
                        }
                    }
                }

            }
        } catch (FileNotFoundException  ex) {
                Logger.getLogger(MapSeries.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(MapSeries.class.getName()).log(Level.SEVERE, null, ex);
            } catch (Exception ex) {
                Logger.getLogger(MapSeries.class.getName()).log(Level.SEVERE, null, ex);
            }
    }


    @Override
    protected final void  setLeft(final int clusterID) {
        if (loaded) {
            super.setLeft(clusterID);
        } else {

            final JitterSource jitter = createRange(clusterID);
            // Random walk: each height is |previous + r * step - 0.5 * step| with step = amplitude
            // / 4, so it never goes negative. Example: amplitude 40 gives step 10, and previous 3
            // with r 0.2 gives |3 + 2 - 5| = 0.
            final double jitterStep = jitter.amplitude * 0.25;
            for(int t=0;t< getDefaultClusterCount();t++) {
                jitter.height = Math.abs(jitter.height + JitterSource.nextRandom() * jitterStep
                        - 0.5 * jitterStep);

                getPointStyle().setValue(t,jitter.height);
            }
        }
    }

    @Override
    public final void copyFrom(SeriesBase s) {
        // Copies the projection and region from another MapSeries. The loaded flag is not copied.
        super.copyFrom(s);
        if (s instanceof MapSeries) {
            getProjection().copyFrom(((MapSeries)s).projection);
            region=((MapSeries)s).region;
        }
    }

    @Override
    protected final void getLeft() {
        // Each shape is projected and drawn only when it is active, has at least one point and is
        // within bounds. The superclass drawing always runs afterwards.
        if (getProjection().isVisible()) {
            final Painter g = chart.getGraphics();
            for (int t = 0; t< k().size();t++) {
                if (k().getSeries(t).getSeries().isActive() && k().getSeries(t).getSeries().getDefaultClusterCount()>0 &&
                    k().getSeries(t).isWithinBounds()) {
                    k().getSeries(t).applyProjection(getProjection().getRawWidth(),
                        getProjection().isReversed());
                    k().getSeries(t).draw(g,t);
                }
            }
        }
        super.getLeft();
    }

    @Override
    public final void  x(final int numBars) {
        beginBatch();
         try {
            setLeft(numBars);
            bj();
        }    finally { endBatch(); }
        I=false;

    }
}
