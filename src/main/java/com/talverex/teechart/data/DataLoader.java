/*
 * Copies the rows of a JDBC ResultSet, held as the series value source, into the series. Each
 * value list's label names a column; for every row, each list's scale field takes that column's
 * value, and the X and Y scales are then added as one point. Returns true only when every row was
 * read; a source that is not a ResultSet, or any exception, gives false.
 */
package com.talverex.teechart.data;

import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;
import com.talverex.teechart.series.ValueListCollection;

import java.sql.ResultSet;
import java.sql.Timestamp;

public final class DataLoader {

	public static boolean loadResultSet(SeriesBase series) {

		Object src = series.getValueSource();

		boolean result = false;

		if (src instanceof java.sql.ResultSet) {

			try {
				ResultSet set = (ResultSet) src;

				ValueListCollection vls = series.getFormats();

				int[] f = new int[vls.size()];

				// Columns are looked up once, before any row is read; an empty label maps to -1,
				// and such a list gets the default cluster count (the label list) or 0 on each row
				// instead.
				for (int t = 0; t < vls.size(); t++) {
					String tmp = vls.get(t).getLabel();
					if (tmp.equals(""))
						f[t] = -1;
					else
						f[t] = set.findColumn(tmp);
				}

				ChartColor c = ChartColor.AUTOMATIC;
				
				

				String label = "";
				
				int lColor;
				
				// The column named by the X title gives each point's label text, and the column
				// named by the Y title gives its color as an int.
				if (series.getXTitle().equals(""))
					lColor = -1;
				else					
					lColor = set.findColumn(series.getXTitle());
				
				int lLable;
				if (series.getYTitle().equals(""))
					lLable = -1;
				else
					lLable = set.findColumn(series.getYTitle());
				
				ValueList vX = series.getXStyle();
				ValueList vY = series.getYStyle();
				ValueList vLabel = series.getLabelStyle();

				boolean nulls;

				while (set.next()) {

					if (lLable != -1)
						c = ChartColor.of(set.getInt(lLable));

					if (lColor != -1)
						label = set.getString(lColor);

					nulls = false;

					for (int t2 = 0; t2 < vls.size(); t2++) {
						ValueList vl = vls.get(t2);

						if (f[t2] == -1)
							if (vl == vLabel)
								vl.scale = series.getDefaultClusterCount();
							else
								vl.scale = 0;
						else {
							if (vl.isActive()) {
								Timestamp stamp = set.getTimestamp(f[t2]);
								vl.scale = (stamp == null) ? 0 : stamp.getTime();
							}
							else
								vl.scale = set.getDouble(f[t2]);

							// wasNull reports on the last read, so it is checked right after each
							// one; a single NULL column causes the whole row to be skipped.
							if (!nulls)
								nulls = set.wasNull();
							
						}
					}

					if (nulls) {
						series.getLeftPos();
						continue;
					}
					else
						series.addXYColor(vX.scale, vY.scale, label, c);

				}

				result = true;

			}
			catch (Exception e) {
				e.printStackTrace();
			}

		}

		return result;
	}
	
}
