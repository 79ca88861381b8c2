package com.talverex.teechart.marks;

import com.talverex.teechart.ac;
import com.talverex.teechart.al;
import com.talverex.teechart.am;
import com.talverex.teechart.drawing.n;
import com.talverex.teechart.drawing.u;
import com.talverex.teechart.r;

public final class m extends am {
    private int m;
    private int n;
    private int o;
    private int p;
    private u l;

    public m(r chart) {
        // The default alignment is u.b, which centres each line.
        this.l = u.b;
        super.a(chart);
        this.v().a(com.talverex.teechart.drawing.e.e);
        this.v().a(true);
        this.v().j().a(com.talverex.teechart.drawing.e.e);
        this.m().a(false);
    }

    public final void a(n graphics, ac rect) {
        // The box sits 2 pixels inside rect on left and right, starts 2 below its top, and is q()
        // plus 2 high.
        this.a(ac.a(rect.c() + 2, rect.e() + 2, rect.d() - 2, rect.e() + 4 + this.q()));
        // When l() is false and g().c is set, room is made for g(). A positive f() narrows the box
        // by f(), a negative one moves i.b by -f(), and a negative d() moves i.c by -d().
        if (!this.l() && this.g().c) {
            if (this.g().f() > 0) {
                this.d(this.p() - this.g().f());
            } else {
                this.i.b -= this.g().f();
            }

            if (this.g().d() < 0) {
                this.i.c -= this.g().d();
            }
        }

        this.a(graphics, this.e(), 0, 0);
        // m is the gap above the first row: m().e_3 when m().h is set, otherwise 1.
        if (this.m().h) {
            this.m = this.m().e_3;
        } else {
            this.m = 1;
        }

        // o is the width of "W" measured with b, the same measure used for line widths. p comes
        // from a and is the step between rows.
        this.o = com.talverex.teechart.maths.d.a(this.y_2.H().b("W"));
        this.p = com.talverex.teechart.maths.d.a(this.y_2.H().a("W"));
        // Only u.a sets n once, half an o in from the left. The other alignments set n per line
        // below.
        if (this.l == u.a) {
            this.n = this.e().c() + this.o / 2;
        }

        if (this.c() == al.a) {
            // One line of text per row, each aligned on its own
            for (int index = 0; index < this.u().length; ++index) {
                String line = this.u()[index];
                // For top 10, m 1, p 14, row 2 starts at 10 + 28 + 1 = 39.
                int y = this.e().e() + (this.p * index + this.m);
                if (this.l == u.c) {
                    // Right-aligned: the line ends half an o before the right edge.
                    this.n = this.e().d() - com.talverex.teechart.maths.d.a(this.y_2.H().b(line)) - this.o / 2;
                } else if (this.l == u.b) {
                    // Centred: edges 10 and 110 with a 40-wide line give 60 - 20 = 40. The
                    // midpoint is divided as an int before rounding.
                    this.n = com.talverex.teechart.maths.d.a((double) ((this.e().c() + this.e().d()) / 2)) - com.talverex.teechart.maths.d.a(this.y_2.H().b(line) / 2);
                }

                this.y_2.H().b(this.n, y, line);
            }
        } else {
            // The text is drawn as one block, and H() applies the alignment.
            this.y_2.H().a(this.l);
            this.y_2.H().b(this.n, this.m + this.e().e(), this.t());
        }

    }

    /**
     * Width needed for the text: the widest line plus one "W". When l() is false, it also adds
     * twice m().e_3 if m().h is set, and g().f() if g().c is set.
     */
    public final int x() {
        int widest = 0;
        // v() is applied to H().i() before measuring, so the widths below are taken with it.
        this.y_2.H().i().a(this.v());

        for (int index = 0; index < this.u().length; ++index) {
            widest = Math.max(widest, com.talverex.teechart.maths.d.a(this.y_2.H().b(this.u()[index])));
        }

        int total = widest + com.talverex.teechart.maths.d.a(this.y_2.H().b("W"));
        if (!this.l()) {
            if (this.m().h) {
                total += this.m().e_3 * 2;
            }

            if (this.g().c) {
                total += this.g().f();
            }
        }

        return total;
    }
}
