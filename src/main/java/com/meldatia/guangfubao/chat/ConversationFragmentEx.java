/*
 * Subclass of the IM kit's ConversationFragment that adds no behavior.
 */
package com.meldatia.guangfubao.chat;

import io.rong.imkit.fragment.ConversationFragment;

public class ConversationFragmentEx extends ConversationFragment{
}
