package com.talverex.teechart.drawing;

/**
 * Contains styles of hatches.
 * 
 */
public final class HatchStyle extends com.talverex.teechart.maths.ConstantBase
{
    // Summary: Specifies a hatch that has horizontal lines.
    public final static HatchStyle horizontal = new HatchStyle(0);
    
    // Summary: Specifies a hatch that has vertical lines.
    public final static HatchStyle vertical = new HatchStyle(1);

    // Summary: Specifies a hatch that has lines inclined at 45 degrees.
    public final static HatchStyle forwardDiagonal = new HatchStyle(2);

    ////Summary: Specifies a hatch that has lines inclined at 135 degrees.
    public final static HatchStyle backwardDiagonal = new HatchStyle(3);

    // Summary: Specifies a hatch that has crosshatch with horizontal and vertical
    // lines.
    public final static HatchStyle cross = new HatchStyle(4);

    // Summary: Specifies a hatch that has crosshatch with lines at 45-degree
    // and 135-degree angles.
    public final static HatchStyle diagonalCross = new HatchStyle(5);

    // Summary: Specifies a 5-percent hatch. The ratio of foreground color to
    // background color is 5:95.
    public final static HatchStyle percent05 = new HatchStyle(6);

    // Summary: Specifies a 10-percent hatch. The ratio of foreground color to
    // background color is 10:90.
    public final static HatchStyle percent10 = new HatchStyle(7);

    // Summary: Specifies a 20-percent hatch. The ratio of foreground color to
    // background color is 20:80.
    public final static HatchStyle percent20 = new HatchStyle(8);

    // Summary: Specifies a 25-percent hatch. The ratio of foreground color to
    // background color is 25:75.
    public final static HatchStyle percent25 = new HatchStyle(9);

    // Summary: Specifies a 30-percent hatch. The ratio of foreground color to
    // background color is 30:70.
    public final static HatchStyle percent30 = new HatchStyle(10);

    // Summary: Specifies a 40-percent hatch. The ratio of foreground color to
    // background color is 40:60.
    public final static HatchStyle percent40 = new HatchStyle(11);

    // Summary: Specifies a 50-percent hatch. The ratio of foreground color to
    // background color is 50:50.
    public final static HatchStyle percent50 = new HatchStyle(12);

    // Summary: Specifies a 60-percent hatch. The ratio of foreground color to
    // background color is 60:40.
    public final static HatchStyle percent60 = new HatchStyle(13);

    // Summary: Specifies a 70-percent hatch. The ratio of foreground color to
    // background color is 70:30.
    public final static HatchStyle percent70 = new HatchStyle(14);

    // Summary: Specifies a 75-percent hatch. The ratio of foreground color to
    // background color is 75:25.
    public final static HatchStyle percent75 = new HatchStyle(15);

    // Summary: Specifies a 80-percent hatch. The ratio of foreground color to
    // background color is 80:20.
    public final static HatchStyle percent80 = new HatchStyle(16);

    // Summary: Specifies a 90-percent hatch. The ratio of foreground color to
    // background color is 90:10.
    public final static HatchStyle percent90 = new HatchStyle(17);

    //// Summary: Specifies a hatch that has diagonal lines, in which the back slash
    //// (\) is thinner than the forward slash (/).
    public final static HatchStyle lightDownwardDiagonal = new HatchStyle(18);

    //// Summary: Specifies a hatch that has diagonal lines, in which the forward
    //// slash (/) is thinner than the back slash (\).
    public final static HatchStyle lightUpwardDiagonal = new HatchStyle(19);

    //// Summary: Specifies a hatch that has diagonal lines, in which the back slash
    //// (\) is thicker than the forward slash (/).
    public final static HatchStyle darkDownwardDiagonal = new HatchStyle(20);

    //// Summary: Specifies a hatch that has diagonal lines, in which the forward
    //// slash (/) is thicker than the back slash (\).
    public final static HatchStyle darkUpwardDiagonal = new HatchStyle(21);

    //// Summary: Specifies a hatch that has diagonal lines, in which the back slash
    //// (\) is the same thickness but spaced farther than the forward slash (/).
    public final static HatchStyle wideDownwardDiagonal = new HatchStyle(22);

    //// Summary: Specifies a hatch that has diagonal lines, in which the forward
    //// slash (/) is the same thickness but spaced farther than the back slash
    //// (\).
    public final static HatchStyle wideUpwardDiagonal = new HatchStyle(23);

    // Summary: Specifies a hatch that has vertical lines that are lighter than
    // those of the vertical hatch.
    public final static HatchStyle lightVertical = new HatchStyle(24);

    // Summary: Specifies a hatch that has horizontal lines that are lighter than
    // the horizontal hatch.
    public final static HatchStyle lightHorizontal = new HatchStyle(25);

    // Summary: Specifies a hatch that has vertical lines that are spaced 50
    // percent closer together than the vertical hatch.
    public final static HatchStyle narrowVertical = new HatchStyle(26);

    // Summary: Specifies a hatch that has horizontal lines that are spaced 50
    // percent closer together than the horizontal hatch.
    public final static HatchStyle narrowHorizontal = new HatchStyle(27);

    // Summary: Specifies a hatch that has vertical lines that are spaced 75 percent
    // closer together than the vertical hatch
    // (or 25 percent closer together than the narrowVertical hatch).
    public final static HatchStyle darkVertical = new HatchStyle(28);

    // Summary: Specifies a hatch that has horizontal lines that are spaced 75
    // percent closer together than the horizontal hatch
    // (or 25 percent closer together than the narrowHorizontal hatch).
    public final static HatchStyle darkHorizontal = new HatchStyle(29);

    //// Summary: Specifies a hatch that has dashed diagonal lines, in which the
    //// back slash (\) is thinner than the forward slash (/).
    public final static HatchStyle dashedDownwardDiagonal = new HatchStyle(30);

    //// Summary: Specifies a hatch that has dashed diagonal lines, in which the
    //// forward slash (/) is thinner than the back slash (\).
    public final static HatchStyle dashedUpwardDiagonal = new HatchStyle(31);

    //// Summary: Specifies a hatch that has dashed horizontal lines.
    public final static HatchStyle dashedHorizontal = new HatchStyle(32);

    //// Summary: Specifies a hatch that has dashed vertical lines.
    public final static HatchStyle dashedVertical = new HatchStyle(33);

    //// Summary: Specifies a hatch that has lines in a confetti pattern.
    public final static HatchStyle smallConfetti = new HatchStyle(34);

    //// Summary: Specifies a hatch that has lines in a confetti pattern.
    public final static HatchStyle largeConfetti = new HatchStyle(35);

    //// Summary: Specifies a hatch that has horizontal lines in a zigzag pattern.
    public final static HatchStyle zigZag = new HatchStyle(36);

    //// Summary: Specifies a hatch that has horizontal lines in a wave pattern.
    public final static HatchStyle wave = new HatchStyle(37);

    //// Summary: Specifies a hatch that has diagonally oriented bricks.
    public final static HatchStyle diagonalBrick = new HatchStyle(38);

    //// Summary: Specifies a hatch that has horizontally oriented bricks.
    public final static HatchStyle horizontalBrick = new HatchStyle(39);

    //// Summary: Specifies a hatch that has a weave pattern.
    public final static HatchStyle weave = new HatchStyle(40);

    //// Summary: Specifies a hatch that has a plaid pattern.
    public final static HatchStyle plaid = new HatchStyle(41);

   //// Summary: Specifies a hatch that has a divot pattern.
    public final static HatchStyle divot = new HatchStyle(42);

    //// Summary: Specifies a hatch that has a dotted grid pattern.
    public final static HatchStyle dottedGrid = new HatchStyle(43);

    //// Summary: Specifies a hatch that has a dotted diamond pattern.
    public final static HatchStyle dottedDiamond = new HatchStyle(44);

    //// Summary: Specifies a hatch that has a shingle pattern.
    public final static HatchStyle shingle = new HatchStyle(45);

    //// Summary: Specifies a hatch that has a trellis pattern.
    public final static HatchStyle trellis = new HatchStyle(46);

    //// Summary: Specifies a hatch that has a sphere pattern.
    public final static HatchStyle sphere = new HatchStyle(47);

    //// Summary: Specifies a hatch that has horizontal and vertical lines.
    public final static HatchStyle smallGrid = new HatchStyle(48);

    //// Summary: Specifies a hatch that has a small checkerboard pattern.
    public final static HatchStyle smallCheckerBoard = new HatchStyle(49);

    //// Summary: Specifies a hatch that has a large checkerboard pattern.
    public final static HatchStyle largeCheckerBoard = new HatchStyle(50);

    //// Summary: Specifies a hatch that has an outlined diamond pattern.
    public final static HatchStyle outlinedDiamond = new HatchStyle(51);

    //// Summary: Specifies a hatch that has a solid diamond pattern.
    public final static HatchStyle solidDiamond = new HatchStyle(52);
    
    /**
     * Display names indexed by style value. patternNames[12] is "Percent50" for percent50 = 12,
     * and the last of the 53 entries, index 52, is "SolidDiamond". A new style's name must sit at
     * the index equal to its value; inserting a name anywhere but the end shifts every later
     * lookup.
     */
    public final static String[] patternNames = {"Horizontal","Vertical","ForwardDiagonal","BackwardDiagonal","Cross","DiagonalCross",
                                          "Percent05","Percent10","Percent20","Percent25","Percent30","Percent40","Percent50","Percent60","Percent70","Percent75","Percent80","Percent90",
                                          "LightDownwardDiagonal","LightUpwardDiagonal","DarkDownwardDiagonal","DarkUpwardDiagonal","WideDownwardDiagonal","WideUpwardDiagonal",
                                          "LightVertical","LightHorizontal","NarrowVertical","NarrowHorizontal","DarkVertical","DarkHorizontal",
                                          "DashedDownwardDiagonal","DashedUpwardDiagonal","DashedHorizontal","DashedVertical",
                                          "SmallConfetti","LargeConfetti","ZigZag","Wave","DiagonalBrick","HorizontalBrick","Weave","Plaid","Divot",
                                          "DottedGrid","DottedDiamond","Shingle","Trellis","Sphere","SmallGrid","SmallCheckerBoard","LargeCheckerBoard","OutlinedDiamond","SolidDiamond"};
    
    
    /**
     * Private, so only this class can create instances, and it creates just the 53 constants
     * above. Each passes its value to ConstantBase.
     */
    private HatchStyle(int c)
    {
    	super(c);
    }
}
