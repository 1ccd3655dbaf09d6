/*
 * Value holder for two float points, (x1, y1) and (x2, y2), set only through the constructor and
 * read back through getters, with toString for logging.
 */
package app.equalizer.geometry;

/**
 * Eq折线坐标系
 */
public class EqCoordinate {
        /**
         * First point of the pair; x2 and y2 below form the second, and no setters exist.
         */
        private float x1;
        private float y1;
        private float x2;
        private float y2;

        public EqCoordinate(float x1, float y1, float x2, float y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }

        public float getX1() {
            return x1;
        }

        public float getX2() {
            return x2;
        }

        public float getY1() {
            return y1;
        }

        public float getY2() {
            return y2;
        }

        @Override
        public String toString() {
            return "EqCoordinate{" +
                    "x1=" + x1 +
                    ", y1=" + y1 +
                    ", x2=" + x2 +
                    ", y2=" + y2 +
                    '}';
        }


}
