/*
 * Maps a touch point onto a circular gauge: the point is turned into gauge coordinates, its
 * distance from the origin picks a radial zone, and its angle picks one of 20 directions. setup
 * builds the sprites and the geometry in a fixed order: radius and ratios first, then init turns
 * them into zone thresholds and allocates points, then buildPoints fills four rings of 20 points
 * each. locate depends on that setup and stores the last point's distance, quadrant, sector and
 * zone in fields. Gauge x is 360 minus screen y, and gauge y is screen x.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class RadialGauge extends Panel {
  /**
   * Ascending angle bounds in radians for the six sectors of one quadrant; the last is pi/2, the
   * largest angle a quadrant can give.
   */
  private float[] sectorAngles = new float[] {
                    0.15707964F,
                    0.4712389F,
                    0.7853982F,
                    1.0995575F,
                    1.4137167F,
                    1.5707964F
                    };
  
  private int originX;
  private int originY;
  
  private int sector;  // Angular sector of the last located point.
  private int zone;  // Radial band of the last located point.
  private int distance;  // Distance of the last located point from the origin.
  private float phase;
  private int radius;  // Gauge radius.
  private boolean above;  // Whether the last located point lies above the origin.
  private boolean right;  // Whether the last located point lies right of the origin.

  /**
   * Width of each rect type 0..6 as a percentage of rect type 6's width, filled by computeRatios;
   * index 6 is therefore 100.
   */
  private int[] ratios = new int[7];
  /**
   * points[ring][direction] holds gauge x and y, for 4 rings of 20 directions each.
   */
  private int[][][] points;
  /**
   * Zone radii in pixels, one per ratio, which findZone compares distances against.
   */
  private int[] thresholds;

  private void init() {
    phase = 0;
    thresholds = new int[ratios.length];     
    for (int i = 0; i < ratios.length; i++) {
        // Example: a radius of 100 and a ratio of 40 give a threshold of 40; integer division
        // truncates.
        thresholds[i] = radius*ratios[i]/100;
    }
    
    points = new int[4][20][2];
  }

  // Adds the gauge sprites for the given theme and precomputes its geometry.
  public void setup(int size, int layer, int theme) {
    setLayer(layer);
    setCapacity(size);
    
    switch (theme) {
      case 0:
        // Theme 0 uses a different board sprite in cup or league mode; themes 1 to 3 share the
        // regular one.
        if ((!RoundManager.cupMode) && (!GameBoard.leagueMode)) {
          addSprite(7180, 7169, 0, 0, 180);
        } else {
          addSprite(7179, 7168, 0, 0, 180);
        }
        break;
      
      case 1:
      case 2:
      case 3:
        addSprite(7180, 7169, 0, 0, 180);
        break;
    }
            
    // Half the board sprite's width becomes both the overlay's screen x and the gauge origin's y.
    int halfWidth = getWidth(itemCount - 1)/2;

    switch (theme) {
      case 0:
        addSprite(7184, 7177, 0, halfWidth, 180);
        break;
        
      case 1:
        addSprite(7184, 7177, 1, halfWidth, 180);
        break;
        
      case 2:
        addSprite(7183, 7176, 0, halfWidth, 180);
        break;
        
      case 3:
        addSprite(7183, 7176, 0, halfWidth, 180);
        break;
    }
    
    // Screen point (halfWidth, 180), where the second sprite is placed, maps to gauge point (180,
    // halfWidth).
    originX = 180;
    originY = halfWidth;
    // The radius is half the width of rect type 6 of the last sprite added.
    radius = getRect(itemCount - 1, 6)[2]/2;
    computeRatios(itemCount - 1);

    // This call must follow computeRatios, because thresholds come from ratios and radius. It must
    // also precede buildPoints, which writes into the array allocated here.
    init();
    
    // Rect types 10 through 13 supply the points for rings 0 through 3.
    buildPoints(itemCount - 1, 0, 10);
    buildPoints(itemCount - 1, 1, 11);
    buildPoints(itemCount - 1, 2, 12);
    buildPoints(itemCount - 1, 3, 13);    
  }
 
  /**
   * @return the board sprite's box in touch coordinates
   */
  public int[] getBoardRect() {
    return new int[] {getX(0), 360 - getY(0) - getHeight(0)/2, getWidth(0), getHeight(0)};
  }
  
  /**
   * Returns {zone, direction}: the zone is the radial band 0..6, or -1 beyond the outermost
   * threshold; the direction falls in 0..19, the same range as a getPoints row.
   */
  public int[] locate(int x, int y) {
    final int cardinalCount = 6;
    
    int[] result = new int[2];
    int[] gaugePoint;
    
    gaugePoint = toGaugePoint(x, y);
    computeSector(gaugePoint[0], gaugePoint[1]);
    
    // findZone returns only 0..7, so every case is covered; zones 0..6 pass through unchanged.
    switch (zone) {
        case 0:
            result[0] = 0;
            break;
            
        case 1:
            result[0] = 1;
            break;
            
        case 2:
            result[0] = 2;
            break;
            
        case 3:
            result[0] = 3;
            break;
            
        case 4:
            result[0] = 4;
            break;
            
        case 5:
            result[0] = 5;
            break;
            
        case 6:
            result[0] = 6;
            break;
            
        case 7: 
            result[0] = -1;
            break;
    }
    
    // Each quadrant maps sectors 0..5 to a raw index, and the shift below then adjusts it.
    // Example: above and right, sector 4 gives 1, and 1 - 5 = -4 wraps to 16.
    if (above && right) {
        switch (sector) {
            case 0:
                result[1] = cardinalCount - 1;
                break;
                
            case 1:
                result[1] = cardinalCount - 2;
                break;
                
            case 2:
                result[1] = cardinalCount - 3;
                break;
                
            case 3:
                result[1] = cardinalCount - 4;
                break;
                
            case 4:
                result[1] = cardinalCount - 5;
                break;
                
            case 5:
                result[1] = 0;
                break;
        }
        
    } else if (above && !right) {
        switch (sector) {
            case 0:
                result[1] = 3*cardinalCount - 3;
                break;
                
            case 1:
                result[1] = 3*cardinalCount - 2;
                break;
                
            case 2:
                result[1] = 3*cardinalCount - 1;
                break;
                
            case 3:
                result[1] = 3*cardinalCount;
                break;
                
            case 4:
                result[1] = 3*cardinalCount + 1;
                break;
                
            case 5:
                result[1] = 0;
                break;
        }
        
    } else if (!above && right) {
        switch (sector) {
            case 0:
                result[1] = cardinalCount - 1;
                break;
                
            case 1:
                result[1] = cardinalCount;
                break;
                
            case 2:
                result[1] = cardinalCount + 1;
                break;
                
            case 3:
                result[1] = cardinalCount + 2;
                break;
                
            case 4:
                result[1] = cardinalCount + 3;
                break;
                
            case 5:
                result[1] = cardinalCount + 4;
                break;
        }
        
    } else if (!above && !right) {
        switch (sector) {
            case 0:
                result[1] = 3*cardinalCount - 3;
                break;
                
            case 1:
                result[1] = 3*cardinalCount - 4;
                break;
                
            case 2:
                result[1] = 3*cardinalCount - 5;
                break;
                
            case 3:
                result[1] = 3*cardinalCount - 6;
                break;
                
            case 4:
                result[1] = 3*cardinalCount - 7;
                break;
                
            case 5: 
                result[1] = cardinalCount + 4;
                break;
        }
    }
    
    // After the shift, sector 0 lands on 0 right of the origin and on 10 left of it, and sector 5
    // lands on 15 above and on 5 below, so directions form a 20-step circle.
    result[1] -= 5;
    if (result[1] < 0) {
        result[1] += 20;
    }
    
    return result;
  }
  
  public int[][] getPoints(int zone) {
    return points[zone];
  }
  
  public int getOriginX() {
    return originX;
  }
  
  public int getOriginY() {
    return originY;
  }
  
  @Override
  public void draw(Graphics graphics) {
    super.draw(graphics);
  }
  
  public int getDistance() {
    return distance;
  }
  
  private void computeRatios(int item) {
      final int percentScale = 100;
      
      for (int i = 0; i < ratios.length; i++) {
          // Example: a rect width of 60 against a rect type 6 width of 200 gives 30.
          ratios[i] = (percentScale*getRect(item, i)[2])/getRect(item, 6)[2];
      }
  }

  private void buildPoints(int spriteIndex, int ring, int rectType) {
    // Frame data holds six records of 5 ints each; only the first two ints of each record, screen
    // x and y, are used.
    int[] rects = new int[6*5];
    
    getFrameData(spriteIndex, rects, rectType);
    
    int[] rotatedPoints = new int[6*5];
    
    for (int i = 0; i < 6; i++) {
      // This is the same axis swap as toGaugePoint: gauge x = 360 - screen y, and gauge y = screen
      // x.
      rotatedPoints[5*i] = 360 - rects[5*i + 1];
      rotatedPoints[5*i + 1] = rects[5*i];
    }
    
    rects = rotatedPoints;
    
    for (int i = 0; i < 6; i++) {
      points[ring][i][0] = rects[5*i];
      points[ring][i][1] = rects[5*i + 1];
    }
    
    // Mirror the first points horizontally around the origin
    for (int i = 6; i < 11; i++) {
      // Point i mirrors point 10 - i to x = 2*originX - x; for example, point 6 reflects point 4
      // and point 10 reflects point 0.
      points[ring][i][0] = originX - (points[ring][10 - i][0] - originX);
      points[ring][i][1] = points[ring][10 - i][1];
    }
    
    // Mirror the upper half vertically around the origin
    for (int i = 11; i < 20; i++) {
      points[ring][i][0] = points[ring][20 - i][0];
      // Point i reflects point 20 - i across originY, so points 11..19 mirror points 9..1.
      points[ring][i][1] = originY + (originY - points[ring][20 - i][1]);
    }
  }

  private int[] toGaugePoint(int pointX, int pointY) {
      int[] result = new int[2];
      
      result[0] = 360 - pointY;
      result[1] = pointX;
      
      return result;
  }
  
  private void computeSector(int targetX, int targetY) {
    // These hold signed offsets until the sign is recorded and removed below.
    float absDy = targetY - originY;
    float absDx = targetX - originX;
    
    // A gauge y smaller than the origin's counts as above; a zero offset counts as below, and a
    // zero x offset counts as right.
    if (absDy < 0) {
        above = true;
        absDy = -1*absDy;
        
    } else {
        above = false;
    }
    
    if (absDx < 0) {
        right = false;
        absDx = -1*absDx;
        
    } else {
        right = true;
    }
    
    // Both offsets are non-negative here, so the angle stays within one quadrant and six sector
    // bounds are enough.
    float angle = FastTrig.atan(absDy/absDx);
    float distanceFloat;
    
    // The distance is the hypotenuse, found from the vertical side and sin, or from the horizontal
    // side and cos when dy is zero.
    if (absDy != 0) {
        distanceFloat = absDy/FastTrig.sin(angle);
        
    } else {
        distanceFloat = absDx/FastTrig.cos(angle);
    }
    
    // The cast truncates toward zero.
    distance = (int)distanceFloat;
    
    sector = findSector(angle);
    zone = findZone(distance);
  }
  
  private int findZone(int distance) {
      int result;
      
      // Counts the leading thresholds that the distance reaches. Example: with thresholds 10, 20,
      // 40 and so on, a distance of 30 stops at index 2. If all seven are reached, the result is
      // 7.
      for (result = 0; result < thresholds.length; result++) {
          if (distance >= thresholds[result])
              continue;
          else break;
      }
      
      return result;
  }

  private int findSector(float angle) {
    int result;
    
    for (result = 0; result < sectorAngles.length; result++) {
        if (angle < sectorAngles[result]) 
            break;
    }
    
    // Angles at or above the last bound fall into sector 5. Example: angle 0.5 stops at index 2,
    // since 0.4712389 <= 0.5 < 0.7853982.
    if (result == sectorAngles.length) {
        result = sectorAngles.length - 1;
    }
    
    return result;
  }
}
