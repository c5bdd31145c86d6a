/*
 * Spell check engine with priority 0 and empty start and stop hooks, leaving everything else to
 * SpellCheckEngine.
 */
package com.qo.android.quickword.spellcheck;

public final class NullSpellChecker extends SpellCheckEngine {
    public NullSpellChecker(SpellCheckModel spellCheckModel) {
        super(spellCheckModel);
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }
}
