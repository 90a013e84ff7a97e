/*
 * Stores how many pages a layout has been scrolled. Each setPagesScrolled call puts a new
 * immutable ScrollImpl into the holder inherited from the base delegate, with negative counts
 * raised to zero. ScrollImpl compares by page count.
 */
package com.sylera.ari.repository.layout_state;

public final class LayoutScrollRepositoryDelegate extends LayoutStateDelegate<Scroll> implements LayoutScrollRepository {
    public LayoutScrollRepositoryDelegate(Scroll source) {
        super(source);
    }

    @Override
    public void setPagesScrolled(int pagesScrolled) {
        // Clamps at zero; for example, -3 is stored as 0, and 2 is stored as 2.
        metricsStateHolder.setValue(new ScrollImpl(Math.max(0, pagesScrolled)));
    }

    public static final /* data */ class ScrollImpl implements Scroll {
        public final int pagesScrolled;

        @Override
        public int hashCode() {
            return Integer.hashCode(this.pagesScrolled);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ScrollImpl)) {
                return false;
            }
            // Equality depends only on the page count, so ScrollImpl(2) equals another
            // ScrollImpl(2).
            return this.pagesScrolled == ((ScrollImpl) obj).pagesScrolled;
        }

        @Override
        public String toString() {
            return "ScrollImpl(pagesScrolled=" + this.pagesScrolled + ")";
        }

        public ScrollImpl(int pagesScrolled) {
            this.pagesScrolled = pagesScrolled;
        }

        @Override // com.sylera.ari.repository.layout_state.Scroll
        public int getPagesScrolled() {
            return this.pagesScrolled;
        }
    }
}
