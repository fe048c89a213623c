package com.norvatec.multipoint.utils.rx;

/**
 * Holder for results combined from two streams; only its ZipData pair is in use.
 */
public class ZipBiFunction {

    public static class ZipData<T1, T2> {
        private final T1 t1;
        private final T2 t2;

        public ZipData(T1 t1, T2 t2) {
            this.t1 = t1;
            this.t2 = t2;
        }

        public T1 getT1() {
            return t1;
        }

        public T2 getT2() {
            return t2;
        }
    }
}
