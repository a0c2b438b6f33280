/*
 * Stores one template per lexicon word as a fixed-length int record in a flat array and matches
 * input gestures against them in two stages. Each record holds a header word whose top bit marks
 * it inactive and whose bits 28 to 30 hold a level, then samplePoints packed points with x in the
 * high 16 bits and y in the low 16, then an int indexing names. recognize first keeps templates
 * whose first and last points lie near the input's and ranks them by mean point distance in a
 * bounded heap. It then rescores the survivors with Gaussian location and shape densities and
 * returns at most ten. train or load must run before any query, since they set codes, names and
 * candidates.
 */
package com.dorralix.recognizer;

import com.dorralix.keyboard.Transform;
import com.dorralix.language.Lexicon;

import java.awt.geom.Point2D;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShapeRecognizer
{
  public static final String PRODUCT_NAME = "SHARK^2 Shape-Location Multi-Channel Recognizer";
  
  public static final String VERSION = "1.0";
  
  private static final long serialVersionUID = 1L;

  /**
   * Points per template; each record is samplePoints + 2 ints, so 22 by default.
   */
  private int samplePoints = 20;
  /**
   * Upper bound passed to the heap that holds first-stage matches in recognize.
   */
  private int candidateLimit = 50;
  /**
   * Standard deviations of the location and shape Gaussians, each multiplied by the sigmaScale
   * given to recognize.
   */
  private double locationSigma = 0.1;
  private double shapeSigma = 0.5;

  /**
   * alpha sets how strongly positionalWeight varies along the gesture; boxMaxLength is the square
   * side used for shape normalization.
   */
  private double alpha = 0.5;
  private double boxMaxLength = 500.0;

  /**
   * Pattern words; position i is the value stored in the last int of that word's record.
   */
  String[] names;
  /**
   * Flat record array; record k starts at offset k * recordLength().
   */
  private int[] codes;
  /**
   * Offsets of records passing the endpoint filter, ended by -1; train and load size it to
   * codes.length so every record plus the terminator fits.
   */
  private int[] candidates = null;

  /**
   * Sorts rescored matches with the highest score first.
   */
  private Comparator scoreOrder = new ScoreComparator(this);

  public void save(OutputStream stream) throws IOException
  {
    ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(stream));

    // codes then names; load reads them back in this same order.
    out.writeObject(codes);
    out.writeObject(names);

    out.flush();
    out.close();
  }

  public void load(InputStream stream) throws IOException, ClassNotFoundException
  {
    ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(stream));

    codes = (int[]) in.readObject();
    names = (String[]) in.readObject();

    in.close();

    // Reallocated because its length must follow the loaded codes.
    candidates = new int[codes.length];
  }

  public void train(Lexicon l, boolean flag, Map map, int i, ProgressListener progressListener)
  {
    buildPatterns(l, map, samplePoints, i, progressListener);

    if (flag)
      l.beginRead();

    // Sized for the new codes, since collectCandidates writes into it without resizing.
    candidates = new int[codes.length];

    System.gc();
  }

  public Iterator patternIterator()
  {
    return new StringTableIterator(this);
  }

  public boolean contains(String s)
  {
    if (indexOf(s) != -1)
      return true;
    else
      return false;
  }

  public int getFlags(String s)
  {
    int i = indexOf(s);

    if (i == -1)
      return -1;

    // Maps the name index to its record offset through the back-link; the whole header word at
    // that offset, level and inactive bits included, is returned.
    int j = indexOfPattern(i);

    return codes[j];
  }

  public void setFlags(String s, int i)
  {
    int j = indexOf(s);
    if (j == -1)
      return;

    int k = indexOfPattern(j);

    // Overwrites the whole header, so level and inactive bits must be included in i.
    codes[k] = i;
  }

  private int indexOf(String s)
  {
    // Linear scan over names; the first equal entry wins.
    int i = names.length;

    for (int j = 0; j < i; j++)
      if (s.equals(names[j]))
        return j;

    return -1;
  }

  private int indexOfPattern(int i)
  {
    int k = recordLength();
    int l = codes.length;

    // Steps record by record and compares the last int, the back-link, with the name index; -1
    // means no record links to it.
    for (int j = 0; j < l; j += k)
      if (codes[j + k - 1] == i)
        return j;

    return -1;
  }

  private int recordLength()
  {
    return samplePoints + 2;
  }

  public void addPattern(String s, Map map)
  {
    if (!isValidPattern(s))
      return;

    // Unlike buildPatterns, no level or inactive bit is packed into the header here.
    int ai[] = encodePattern(s, map);
    appendPattern(ai, s);
  }

  private void appendPattern(int ai[], String s)
  {
    int[] i = codes;
    int j = codes.length + ai.length;
    codes = new int[j];
    System.arraycopy(i, 0, codes, 0, i.length);

    // The back-link is the index the new name will take in names.
    ai[ai.length - 1] = names.length;

    System.arraycopy(ai, 0, codes, j - ai.length, ai.length);

    String _s[] = names;
    int k = names.length + 1;
    names = new String[k];
    System.arraycopy(_s, 0, names, 0, _s.length);
    names[k - 1] = s;
  }

  public List recognize(Gesture templateGesture, double sigmaScale)
  {
    System.currentTimeMillis();

    int n = recordLength();
    // n ints per record; samples[1] and samples[n - 2] are the first and last packed points, the
    // same layout the stored records use.
    int[] samples = Resampler.resampleIntoArray(templateGesture, samplePoints, n);

    // Fills candidates with offsets of templates whose first and last points both lie within a
    // Manhattan distance of 100 of the input's.
    collectCandidates(samples[1], samples[n - 2]);

    TopKHeap h = new TopKHeap(candidateLimit);

    for (int i = 0, l = candidates.length; i < l; i++)
    {
      // The -1 terminator ends the scan, since entries past it remain from earlier queries.
      if (candidates[i] != -1)
      {
        double d = templateDistance(samples, candidates[i], n);
        h.insert(d, candidates[i]);
      }
      else if (candidates[i] == -1)
      {
        break;
      }
    }

    // Heap nodes are read from index 1 to getSize(), so slot 0 is not a result.
    Candidate[] ca = h.getNodes();
    Gesture[] r = new Gesture[h.getSize()];

    for (int i = 1, l = h.getSize() + 1; i < l; i++)
    {
      Candidate c = ca[i];

      // The back-link in the last slot gives the name; slots offset+1 to offset+n-2 unpack to x =
      // high 16 bits and y = low 16 bits, e.g. 0x00C80064 becomes (200, 100).
      int n2 = codes[c.offset + n - 1];

      Gesture g1 = new Gesture(names[n2]);

      for (int j = c.offset + 1, l2 = c.offset + n - 1; j < l2; j++)
      {
        int ci = codes[j];

        Point2D.Double p = new Point2D.Double(ci >>> 16, ci & 0xffff);
        g1.addPoint(p);
      }

      g1.setScore(c.score);
      // The rank field receives the raw header word, flags and level included.
      g1.setRank(codes[c.offset]);
      r[i - 1] = g1;
    }

    // Replaces the first-stage scores with normalized probabilities and sorts r by them, best
    // first.
    rankCandidates(templateGesture, r, sigmaScale);

    Gesture[] truncated;

    if (r.length > 10)
    {
      truncated = r;
      r = new Gesture[10];
      System.arraycopy(truncated, 0, r, 0, 10);
    }

    // Arrays.asList returns a fixed-size list backed by r.
    List result = Arrays.asList(r);

    System.currentTimeMillis();

    return result;
  }

  public String getName()
  {
    return PRODUCT_NAME;
  }

  public String getVersion()
  {
    return VERSION;
  }

  public String describeParameters()
  {
    // With default settings this yields "shapeSigma=0.5 locationSigma=0.1 nSamplePoints=20
    // alpha=0.5 normalizedBoxMaxLength=500.0".
    StringBuffer sb = new StringBuffer();

    sb.append("shapeSigma").append('=').append(shapeSigma).append(' ');
    sb.append("locationSigma").append('=').append(locationSigma).append(' ');
    sb.append("nSamplePoints").append('=').append(samplePoints).append(' ');
    sb.append("alpha").append('=').append(alpha).append(' ');
    sb.append("normalizedBoxMaxLength").append('=').append(boxMaxLength);

    return sb.toString();
  }

  public int patternCount()
  {
    return names.length;
  }

  public int countActive()
  {
    int i = 0;
    int j = codes.length;
    int k = recordLength();

    // Reads only each record's header; active means the top bit is clear.
    for (int l = 0; l < j; l += k)
      if (isActive(codes[l]))
        i++;

    return i;
  }

  public int countInactive()
  {
    // Relies on names and records having equal counts.
    return patternCount() - countActive();
  }

  /**
   * Probabilistic template matching.
   */
  private void rankCandidates(Gesture testGesture, Gesture[] matches, double sigmaScale)
  {
    // The test gesture is resampled once; this copy keeps its coordinates for the location term,
    // and a clone is centered and scaled to boxMaxLength for the shape term.
    Gesture normalizedResampledTestGesture = new Gesture(Resampler.resample(testGesture, samplePoints));

    Gesture centeredNormalizedResampledTestGesture = (Gesture) normalizedResampledTestGesture.clone();
    Transform centeredTransform = GestureNormalizer.normalizeCentered(centeredNormalizedResampledTestGesture.boundingBox(),
        boxMaxLength);

    centeredNormalizedResampledTestGesture.transform(centeredTransform);

    double _locationSigma = locationSigma * sigmaScale;
    double _shapeSigma = shapeSigma * sigmaScale;

    double a[] = new double[matches.length * 2];

    // calculate the location and shape weights within each gaussian
    // distribution
    // in order to form a joint probability distribution
    for (int c = 0, len = matches.length, l = matches.length; c < l; c++)
    {
      Gesture match = matches[c];

      // Location is measured before the match is normalized, so both sides keep their unnormalized
      // coordinates.
      double weightedPointDistance = weightedPointDistance(normalizedResampledTestGesture, match, alpha);

      // Transforms the match in place, so the returned gestures carry normalized, centered points
      // instead of the decoded template points.
      match.transform(GestureNormalizer.normalizeCentered(match.boundingBox(), boxMaxLength));
      double averageDistance = averageDistance(centeredNormalizedResampledTestGesture, match);

      double wd = gaussian(weightedPointDistance, _locationSigma);
      double hd = gaussian(averageDistance, _shapeSigma);

      a[c] = wd;
      // The first half of a holds location densities and the second half shape densities, with
      // index c in each half belonging to match c.
      a[c + len] = hd;
    }

    // Afterwards a[c] is the product of both densities divided by the sum of all products, so the
    // scores add up to 1.
    normalize(a);

    for (int c = 0, l = matches.length; c < l; c++)
    {
      matches[c].setScore(a[c]);
    }

    Arrays.sort(matches, scoreOrder);
  }

  private double weightedPointDistance(Gesture testGesture, Gesture match, double alpha)
  {

    double sum = 0;

    // Indexes match by the test gesture's point count, so match must have at least that many
    // points.
    int nPoints = testGesture.pointCount();

    for (int k = 0; k < nPoints; k++)
    {
      final Point2D.Double srcPoint = testGesture.pointAt(k);
      final Point2D.Double patternPoint = match.pointAt(k);

      double itemWeight = positionalWeight(k, nPoints, alpha);
      double itemDistance = distance(srcPoint, patternPoint);

      sum += itemDistance * itemWeight;
    }

    return sum / nPoints;
  }

  private double positionalWeight(double index, double max, double alpha)
  {
    // Weights fall from 1 at the start toward 1 - alpha near the middle, then rise from alpha;
    // with 20 points and alpha 0.5, k = 0, 5, 10 and 19 give 1, 0.75, 0.5 and 0.95.
    if (index < (max * 0.5))
    {
      return 1 - scale(index / (max * 0.5), alpha);
    }
    else
    {
      return scale(index / (max * 0.5), alpha);
    }
  }

  private double scale(double value, double alpha)
  {
    return value * alpha;
  }

  private void normalize(double[] array)
  {
    double sum = 0.0;

    // Multiplies each location value by its shape partner in place, then divides the first half by
    // the total; the second half keeps the raw shape values.
    for (int n = array.length / 2, i = 0, l = array.length / 2; i < l; i++)
    {
      array[i] *= array[i + n];
      sum += array[i];
    }

    for (int i = 0, l = array.length / 2; i < l; i++)
    {
      array[i] /= sum;
    }
  }

  private double gaussian(double value, double sd)
  {
    // Zero-mean normal density: for value 0 and sd 0.5 it is 1 / (sqrt(2 pi) * 0.5), about 0.798,
    // and it shrinks as value grows relative to sd.
    double r = (1 / (Math.sqrt(2 * Math.PI) * sd)) * Math.exp(-0.5 * Math.pow((value / sd), 2));

    return r;
  }

  /**
   * Calculates the average distance between corresponding points of two gestures.
   */
  private double averageDistance(Gesture one, Gesture two)
  {
    double sum = 0;

    for (int i = 0, np = one.pointCount(); i < np; i++)
    {
      Point2D.Double one_i = one.pointAt(i);
      Point2D.Double two_i = two.pointAt(i);

      sum += distance(one_i, two_i);
    }

    // Assumes two has at least as many points as one; an empty first gesture gives NaN.
    return sum / one.pointCount();
  }

  private static double distance(Point2D.Double p1, Point2D.Double p2)
  {
    return Math.sqrt(Math.pow(Math.abs(p2.getX() - p1.getX()), 2) + Math.pow(Math.abs(p2.getY() - p1.getY()), 2));
  }

  private static int abs(int x)
  {
    return x <= 0 ? 0 - x : x;
  }

  private double templateDistance(int srcPoints[], int templateOffset, int recordLength)
  {

    double totalDist = 0;

    // Skips the header and back-link and averages Euclidean distances over the recordLength - 2
    // packed points, which equals samplePoints.
    for (int index = 1, l = recordLength - 1; index < l; index++)
    {
      int srcPointCode = srcPoints[index];
      int patPointCode = codes[templateOffset + index];
      double d = pointDistance(srcPointCode >>> 16, srcPointCode & 0xffff, patPointCode >>> 16, patPointCode & 0xffff);
      totalDist += d;
    }

    return totalDist / ((double) recordLength - 2.0);
  }

  private static double pointDistance(int x1, int y1, int x2, int y2)
  {
    int dx = x2 - x1;
    int dy = y2 - y1;
    return Math.sqrt(dx * dx + dy * dy);
  }

  private void collectCandidates(int srcFirstPoint, int srcLastPoint)
  {

    // Manhattan threshold in packed coordinate units: a first point at (120, 80) against a
    // template's (150, 140) gives 30 + 60 = 90, which passes.
    int threshold = 100;

    candidates[0] = -1;

    int n = 0;

    int srcFirstX = srcFirstPoint >>> 16;
    int srcFirstY = srcFirstPoint & 0xffff;

    int srcLastX = srcLastPoint >>> 16;
    int srcLastY = srcLastPoint & 0xffff;

    int recordLen = samplePoints + 2;

    for (int candidateOff = 0, l = codes.length; candidateOff < l; candidateOff += recordLen)
    {
      int tplFirstPoint = codes[candidateOff + 1];
      // The last packed point sits just before the back-link.
      int tplLastPoint = codes[candidateOff + recordLen - 2];
      int tplFirstX = tplFirstPoint >>> 16;
      int tplFirstY = tplFirstPoint & 0xffff;
      int tplLastX = tplLastPoint >>> 16;
      int tplLastY = tplLastPoint & 0xffff;

      int firstDist = abs(srcFirstX - tplFirstX) + abs(srcFirstY - tplFirstY);
      int lastDist = abs(srcLastX - tplLastX) + abs(srcLastY - tplLastY);

      if (firstDist < threshold && lastDist < threshold)
      {
        candidates[n++] = candidateOff;
      }
    }

    // Terminates the list; candidates must be longer than the number of matching records.
    candidates[n] = -1;
  }

  public static int getLevel(int op)
  {
    // Extracts bits 28 to 30, giving a level from 0 to 7.
    return (op & 0x70000000) >>> 28;
  }

  public static int packLevel(int code, int level)
  {
    // ORs the level into bits 28 to 30, e.g. level 3 adds 0x30000000; those bits are assumed clear
    // and level at most 7.
    return code | (level << 28);
  }

  public static boolean isActive(int cnode)
  {
    // A set top bit marks the record inactive.
    return (cnode & 0x80000000) == 0;
  }

  private int levelFor(int n)
  {
    // Level grows with the position in the sorted list: positions 0 to 100 get 0, 101 to 300 get
    // 1, and anything above 5000 gets 7.
    if (n > 5000)
      return 7;
    if (n > 4000)
      return 6;
    if (n > 3000)
      return 5;
    if (n > 2000)
      return 4;
    if (n > 1000)
      return 3;
    if (n > 300)
      return 2;
    if (n > 100)
      return 1;

    return 0;
  }

  private void buildPatterns(Lexicon loader, Map map, int nPts, int frequencyThreshold,
      ProgressListener progressListener)
  {

    loader.beginRead();

    // Counts valid words first so the array can be sized exactly, then reads them again to pair
    // each with its frequency.
    int total = 0;

    for (Iterator it = loader.wordIterator(); it.hasNext();)
    {
      String w = (String) it.next();

      if (isValidPattern(w))
        ++total;
    }

    ScoredItem[] array = new ScoredItem[total];
    int c = 0;

    for (Iterator it = loader.wordIterator(); it.hasNext();)
    {
      String s = (String) it.next();

      if (!isValidPattern(s))
        continue;

      int f = loader.getFrequency(s);

      array[c] = new ScoredItem(s, f);
      c++;
    }

    loader.endRead();

    // Sorting uses ScoredItem's natural order, and the resulting position i becomes both the name
    // index and, through levelFor, the level.
    Arrays.sort(array);

    names = new String[array.length];
    int recordLen = recordLength();
    // Replaces any earlier names and codes entirely.
    codes = new int[array.length * recordLen];

    String str = null;
    int freq = 0;
    int[] pat = null;

    for (int i = 0, l = array.length; i < l; i++)
    {
      str = array[i].text;
      freq = array[i].score;
      pat = encodePattern(str, map);

      // if pattern has frequency below threshold
      // mark it as ignore by setting the highest bit
      if (freq < frequencyThreshold)
        pat[0] |= 0x80000000;

      // pack the level so that the first pattern elements
      // are available for fast retrieval
      int level = levelFor(i);
      if (pat == null)
        System.out.println("pat null for str: " + str);

      // The inactive bit set above for low-frequency words survives, because packLevel only ORs in
      // the level bits.
      pat[0] = packLevel(pat[0], level);
      names[i] = str;
      pat[recordLen - 1] = i;    // back-link we use when the working set has been extracted and we have to find the actual name
      // Copies the full record to offset i * recordLen, keeping names and records in the same
      // order.
      System.arraycopy(pat, 0, codes, i * recordLen, recordLen);

      // briefly yield to other threads
      if (i % SLEEP_INTERVAL == 0)
      {
        try
        {
          Thread.sleep(1);
        }
        catch (InterruptedException e)
        {
          // Only the interrupt flag is restored; unlike the lexicon scan in PatternLoader, the
          // build continues.
          Thread.currentThread().interrupt();
        }
      }

      if (i % PROGRESS_INTERVAL == 0 && progressListener != null)
        progressListener.onProgress(i, total);
    }

    for (int i = 0, l = array.length; i < l; i++)
    {
      array[i].text = null;
      array[i] = null;
    }

    array = null;

    // The last report is total of total, whatever the 10000-word steps reached.
    if (progressListener != null)
      progressListener.onProgress(total, total);
  }

  private int[] encodePattern(String string, Map map)
  {

    int recordLen = recordLength();

    if (!isValidPattern(string))
      return null;

    Gesture ng = buildGesture(string, map);
    // buildPatterns and appendPattern fill the last slot of this recordLen array with the
    // back-link.
    int[] pattern = Resampler.resampleIntoArray(ng, samplePoints, recordLen);
    ng = null;
    return pattern;
  }

  private boolean isValidPattern(String str)
  {
    // Needs at least two characters that are not all the same: "ab" and "aab" pass, "a" and "aa"
    // do not.
    if (str.length() == 0 || str.length() == 1)
      return false;

    char f = str.charAt(0);

    for (int i = 1, l = str.length(); i < l; i++)
    {
      if (f != str.charAt(i))
        return true;
    }

    return false;
  }

  private Gesture buildGesture(String str, Map map)
  {
    Gesture g = new Gesture();

    for (int i = 0, l = str.length(); i < l; i++)
    {
      char cc = str.charAt(i);

      // Apostrophes are skipped; other characters are uppercased before lookup.
      if (cc == '\'')
        continue;

      Object obj = map.get(new Character(Character.toUpperCase(cc)));

      if (obj instanceof double[])
      {
        double[] arr = (double[]) obj;

        if (arr[0] < 0 || arr[1] < 0)
        {
          // Non-negative coordinates match the unsigned 16-bit halves the recognizer decodes from
          // packed points.
          throw new IllegalStateException("point cannot have negative coordinates");
        }

        Point2D.Double p = new Point2D.Double(arr[0], arr[1]);
        g.addPoint(p);
      }
    }

    return g;
  }

  /**
   * The build yields and reports progress every 10000 words, starting with word 0.
   */
  private static final int SLEEP_INTERVAL = 10000;
  private static final int PROGRESS_INTERVAL = 10000;
  private static final boolean DEBUG_ENABLED = false;
}
