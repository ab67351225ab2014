// The wicket keeper behind the stumps and the nine fielders of the bowling side
public final class WicketKeeper
{
    public CricketCanvas canvas;
    // Keeper position in pitch-view pixels
    public static short keeperX;
    public static short keeperY;
    // 0 and 1 stand, 8 dives (left when direction < 0), 9 takes the ball
    public int state;
    public int direction;
    public boolean visible = true;
    // Fielder positions in field coordinates (0 to 1024 on each axis, the pitch near the middle)
    public static short[] fielderX = new short[9];
    /**
     * Static and changed in place. chaseBall moves the chaser inside these arrays, and setPosition
     * loads the layout again.
     */
    public static short[] fielderY = new short[9];
    /**
     * Starts at 1, so calling setPosition before any setFieldSetting call loads AGGRESSIVE 1.
     */
    private int setting = 1;

    // x and y pairs of the nine fielders for AGGRESSIVE 1, AGGRESSIVE 2, DEFENSIVE 1 and
    // DEFENSIVE 2. The batter stands near (450, 424) and the bowler's end is below him.
    private static final short[][] LAYOUTS =
    {
        {
            420, 370, 395, 380, 360, 410, 400, 455, 515, 450, 330, 520, 410, 640, 530, 640, 600, 250
        },
        {
            420, 370, 370, 400, 300, 450, 320, 560, 400, 680, 560, 680, 640, 520, 640, 420, 560, 330
        },
        {
            250, 150, 100, 450, 160, 720, 370, 900, 610, 900, 850, 700, 880, 430, 700, 150, 330, 540
        },
        {
            110, 400, 150, 650, 330, 920, 620, 920, 860, 680, 900, 420, 740, 140, 220, 140, 410, 660
        }
    };

    // A fielder this close to the ball reaches it; a ball in the air is caught up to this height
    private static final int REACH = 12;
    private static final int CATCH_HEIGHT = 32;
    private static final int RUN_SPEED = 4;

    public WicketKeeper(CricketCanvas canvas)
    {
        this.canvas = canvas;
    }

    // Places the fielders for setting 1 to 4: AGGRESSIVE 1, AGGRESSIVE 2, DEFENSIVE 1, DEFENSIVE 2
    public final void setFieldSetting(int setting)
    {
        this.setting = setting;
        // Only 1 to 4 are valid; 0 or 5 throws ArrayIndexOutOfBoundsException. Each layout holds
        // 18 values, with fielder i at indices 2i and 2i+1.
        short[] layout = LAYOUTS[setting - 1];
        for (int i = 0; i < 9; i++)
        {
            fielderX[i] = layout[i * 2];
            fielderY[i] = layout[i * 2 + 1];
        }
    }

    // Puts the keeper behind the stumps for a new ball, and the fielders back in their places
    public final void setPosition(int x, int y)
    {
        this.moveTo(x, y);
        this.state = 0;
        this.direction = 0;
        this.visible = true;
        // Puts back every fielder that chaseBall moved on the last ball.
        this.setFieldSetting(this.setting);
    }

    public final void moveTo(int x, int y)
    {
        keeperX = (short)x;
        keeperY = (short)y;
    }

    // The fielder nearest to a point in field coordinates
    public static int nearestFielder(int x, int y)
    {
        int nearest = 0;
        // Starts above any real distance, so fielder 0 is taken first. The strict comparison keeps
        // the lower index on a tie.
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < 9; i++)
        {
            int dx = fielderX[i] - x;
            int dy = fielderY[i] - y;
            // Squared distance ranks the fielders the same as true distance, with no square root.
            // Coordinates up to 1024 stay far from int overflow.
            int distance = dx * dx + dy * dy;
            if (distance < best)
            {
                best = distance;
                nearest = i;
            }
        }
        return nearest;
    }

    public final void update()
    {
        Innings innings = this.canvas.innings;
        if (innings.state == 10)
        {
            this.chaseBall(innings);
        }
        else if (innings.state == 4 || innings.state == 5)
        {
            this.keepBall(innings);
        }
    }

    /**
     * Sends the nearest fielder to the ball. Reaching it in the air is a catch, on the ground a
     * stop; either way Innings is told and takes the ball on.
     */
    private void chaseBall(Innings innings)
    {
        int x = Innings.shadowX;
        int y = Innings.shadowY;
        // A positive value is the ball's height above its shadow.
        int height = Innings.shadowY - innings.ballY;
        int chaser = nearestFielder(x, y);
        int dx = x - fielderX[chaser];
        int dy = y - fielderY[chaser];
        int distance = Innings.distance(dx, dy);
        if (distance <= REACH)
        {
            if (height > CATCH_HEIGHT)
            {
                // Over his head: he waits under it
                return;
            }
            // A catch only for a ball still off the ground that has not landed yet. At height 0,
            // or after a bounce, the same reach is a stop.
            innings.ballFielded(chaser, height > 0 && !innings.ballLanded());
            return;
        }
        // Here distance is above REACH, so it is never zero. The step is capped at distance, so he
        // never runs past the ball. With dx 30, dy 40 and a distance of 50 he moves 2 and 3, since
        // integer division rounds toward zero.
        int step = Math.min(RUN_SPEED, distance);
        fielderX[chaser] += (short)(dx * step / distance);
        fielderY[chaser] += (short)(dy * step / distance);
    }

    // A ball that passes the batter comes to the keeper: he dives for one wide of him and takes it
    private void keepBall(Innings innings)
    {
        // Once the batter has hit the ball there is nothing to keep.
        if (this.canvas.fielders.ballHit)
        {
            return;
        }
        if (this.state == 0)
        {
            // Crouches as the ball comes
            this.state = 1;
        }
        // Shadow y falls as the ball travels toward the keeper. Nothing more happens until it
        // reaches CREASE_Y.
        if (Innings.shadowY > Innings.CREASE_Y)
        {
            return;
        }
        // The gloves sit 7 pixels right of keeperX, so a keeper at 59 takes the ball at 66.
        int centre = keeperX + 7;
        int offset = innings.ballX - centre;
        // The dive is chosen once, only from state 1. More than 6 pixels either side of the gloves
        // dives; 6 or less stands.
        if (this.state == 1 && (offset > 6 || offset < -6))
        {
            this.state = 8;
            this.direction = offset < 0 ? -1 : 1;
        }
        if (this.state == 8 && offset != 0)
        {
            // Slides 2 pixels per update toward the ball.
            keeperX += (short)(offset < 0 ? -2 : 2);
        }
        // Takes the ball within 4 pixels of KEEPER_Y, whether diving or standing.
        if (Innings.shadowY <= Innings.KEEPER_Y + 4)
        {
            this.state = 9;
        }
    }
}
