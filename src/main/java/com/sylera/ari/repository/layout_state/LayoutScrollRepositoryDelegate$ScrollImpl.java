package com.sylera.ari.repository.layout_state;

/**
 * Scroll state value recording how many pages a layout has scrolled; equality uses only that
 * count.
 */
public final /* data */ class LayoutScrollRepositoryDelegate$ScrollImpl implements Scroll {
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
        if (!(obj instanceof LayoutScrollRepositoryDelegate$ScrollImpl)) {
            return false;
        }
        // Equal counts mean equal states, e.g. two instances with 2 pages compare equal.
        return this.pagesScrolled == ((LayoutScrollRepositoryDelegate$ScrollImpl) obj).pagesScrolled;
    }

    @Override
    public String toString() {
        return "ScrollImpl(pagesScrolled=" + this.pagesScrolled + ")";
    }

    public LayoutScrollRepositoryDelegate$ScrollImpl(int pagesScrolled) {
        this.pagesScrolled = pagesScrolled;
    }

    @Override // com.sylera.ari.repository.layout_state.Scroll
    public int getPagesScrolled() {
        return this.pagesScrolled;
    }
}
