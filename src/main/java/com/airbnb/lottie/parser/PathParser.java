/*
 * Parses several kinds of JSON values with one class, choosing the kind from an integer fixed at
 * construction; the six shared instances cover ids 0 to 5. parse branches on that id. Ids 0 and 4
 * produce a PointF, id 1 packs three or four numbers into an ARGB int with Color.argb, and ids 2
 * and 3 scale a single value. Every other id reads two numbers as percentages and returns a
 * ScaleXY. The reader must be positioned on the value itself, because each branch starts by
 * peeking or reading from it.
 */
package com.airbnb.lottie.parser;

import android.graphics.Color;
import android.graphics.PointF;

import androidx.work.NetworkType$EnumUnboxingLocalUtility;

import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.ScaleXY;

import java.io.IOException;

import okio.Path$$ExternalSyntheticBUOutline0;

/**
 * Shared parser for several value kinds, selected by {@link #classId}:
 * 0 point, 1 color, 2 float, 3 integer, 4 point from array, object or numbers, other scale.
 */
public final class PathParser implements ValueParser<Object> {
  public static final PathParser INSTANCE$1 = new PathParser(1);
  public static final PathParser INSTANCE$2 = new PathParser(2);
  public static final PathParser INSTANCE$3 = new PathParser(3);
  public static final PathParser INSTANCE = new PathParser(0);
  public static final PathParser INSTANCE$4 = new PathParser(4);
  public static final PathParser INSTANCE$5 = new PathParser(5);

  /**
   * Selects the branch in parse; any value other than 0 to 4 takes the scale branch, so INSTANCE$5
   * parses a ScaleXY.
   */
  public final int classId;

  public PathParser(int classId) {
    this.classId = classId;
  }

  @Override public Object parse(JsonReader reader, float scale) throws IOException {
    boolean isArray = false;
    switch (classId) {
      case 0:
        return JsonUtils.jsonToPoint(reader, scale);
      case 1: {
        // A color may be written as a bracketed array or as bare numbers; the array is opened and
        // closed only when the bracket is present.
        if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
          isArray = true;
        }
        if (isArray) {
          reader.beginArray();
        }
        double red = reader.nextDouble();
        double green = reader.nextDouble();
        double blue = reader.nextDouble();
        double alpha;
        // Alpha is optional, and a missing alpha counts as fully opaque (1.0 before scaling).
        if (reader.peek() == JsonReader.Token.NUMBER) {
          alpha = reader.nextDouble();
        } else {
          alpha = 1.0;
        }
        if (isArray) {
          reader.endArray();
        }
        // Components in the 0..1 range are scaled up to 0..255.
        if (red <= 1.0 && green <= 1.0 && blue <= 1.0) {
          red *= 255.0;
          green *= 255.0;
          blue *= 255.0;
          // Alpha is scaled only when it is also at most 1; for example [1, 0.5, 0] becomes red
          // 255, green 127.5, blue 0 and alpha 255.
          if (alpha <= 1.0) {
            alpha *= 255.0;
          }
        }
        // The int casts truncate, so green 127.5 becomes 127.
        return Color.argb((int) alpha, (int) red, (int) green, (int) blue);
      }
      case 2:
        return JsonUtils.valueFromObject(reader) * scale;
      case 3:
        // Rounds after scaling, so a value of 1.3 with scale 2 gives 2.6, which rounds to 3.
        return Math.round(JsonUtils.valueFromObject(reader) * scale);
      case 4: {
        JsonReader.Token token = reader.peek();
        PointF point;
        if (token == JsonReader.Token.BEGIN_ARRAY) {
          point = JsonUtils.jsonToPoint(reader, scale);
        } else if (token == JsonReader.Token.BEGIN_OBJECT) {
          point = JsonUtils.jsonToPoint(reader, scale);
        } else if (token == JsonReader.Token.NUMBER) {
          // Bare numbers are read as x then y, and both are multiplied by scale.
          point = new PointF((float) reader.nextDouble() * scale, (float) reader.nextDouble() * scale);
          // Skips any further values left in the enclosing container, such as a third component.
          while (reader.hasNext()) {
            reader.skipValue();
          }
        } else {
          // Builds a message that names the unexpected token, passes it to the helper, and then
          // returns null.
          Path$$ExternalSyntheticBUOutline0.m$2("Cannot convert json to point. Next token is "
              .concat(NetworkType$EnumUnboxingLocalUtility.stringValueOf$7(token)));
          point = null;
        }
        return point;
      }
      default: {
        if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
          isArray = true;
        }
        if (isArray) {
          reader.beginArray();
        }
        float scaleX = (float) reader.nextDouble();
        float scaleY = (float) reader.nextDouble();
        // Drops any components after the first two, such as a z axis.
        while (reader.hasNext()) {
          reader.skipValue();
        }
        if (isArray) {
          reader.endArray();
        }
        // Input is in percent, so [50, 200] with scale 1 gives 0.5 and 2.0.
        return new ScaleXY(scaleX / 100.0F * scale, scaleY / 100.0F * scale);
      }
    }
  }
}
