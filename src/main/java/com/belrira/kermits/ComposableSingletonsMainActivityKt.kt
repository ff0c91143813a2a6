package com.belrira.kermits

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared, untracked composable lambda instances used by the MainActivity composables.
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsMainActivityKt {
    /**
     * Every field in this object is created together, the first time any one of them is read. Each
     * instance is then shared by every call site and every composition that uses it. The wrapped
     * block can therefore depend only on its parameters, never on state captured from a caller.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(477566064, false, ComposableSingletonsMainActivityKt1) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Function2 fields take no receiver: only the Composer and the changed-flags Int. They fit
     * plain content slots.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-434853187, false, ComposableSingletonsMainActivityKt12) as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1675838172, false, ComposableSingletonsMainActivityKt23) as Function2<Composer, Int, Unit>

    /**
     * This slot needs an AnimatedVisibilityScope receiver, so it can only be passed where that
     * scope is supplied.
     */
    internal val lambda_4: Function3<AnimatedVisibilityScope, Composer, Int, Unit> =
        composableLambdaInstance(-1416408736, false, ComposableSingletonsMainActivityKt34) as Function3<AnimatedVisibilityScope, Composer, Int, Unit>

    /**
     * The BoxWithConstraintsScope receiver gives the block access to the incoming constraints.
     * This field only fits a content slot that supplies that scope.
     */
    internal val lambda_5: Function3<BoxWithConstraintsScope, Composer, Int, Unit> =
        composableLambdaInstance(-20644987, false, ComposableSingletonsMainActivityKt45) as Function3<BoxWithConstraintsScope, Composer, Int, Unit>

    internal val lambda_6: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1974076608, false, ComposableSingletonsMainActivityKt56) as Function2<Composer, Int, Unit>

    internal val lambda_7: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-225055137, false, ComposableSingletonsMainActivityKt67) as Function2<Composer, Int, Unit>

    /**
     * Field numbers and block numbers do not line up. Here lambda_8 wraps the block ending in 69,
     * and lambda_10 wraps the one ending in 2. Look up the block by the name on each line, not by
     * position.
     */
    internal val lambda_8: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-194961801, false, ComposableSingletonsMainActivityKt69) as Function2<Composer, Int, Unit>

    internal val lambda_9: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-436659114, false, ComposableSingletonsMainActivityKt70) as Function2<Composer, Int, Unit>

    /**
     * Swapping this for a Function2 block would not compile at a RowScope slot. Keep the receiver
     * type as it is when replacing the block.
     */
    internal val lambda_10: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(167143047, false, ComposableSingletonsMainActivityKt2) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_11: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(816447203, false, ComposableSingletonsMainActivityKt3) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_12: Function2<Composer, Int, Unit> =
        composableLambdaInstance(964369654, false, ComposableSingletonsMainActivityKt4) as Function2<Composer, Int, Unit>

    internal val lambda_13: Function2<Composer, Int, Unit> =
        composableLambdaInstance(786712935, false, ComposableSingletonsMainActivityKt5) as Function2<Composer, Int, Unit>

    internal val lambda_14: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1215598394, false, ComposableSingletonsMainActivityKt6) as Function2<Composer, Int, Unit>

    internal val lambda_15: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-896231714, false, ComposableSingletonsMainActivityKt7) as Function2<Composer, Int, Unit>

    internal val lambda_16: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1243899029, false, ComposableSingletonsMainActivityKt8) as Function2<Composer, Int, Unit>

    internal val lambda_17: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1998621445, false, ComposableSingletonsMainActivityKt9) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_18: Function2<Composer, Int, Unit> =
        composableLambdaInstance(286343374, false, ComposableSingletonsMainActivityKt10) as Function2<Composer, Int, Unit>

    internal val lambda_19: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1187411309, false, ComposableSingletonsMainActivityKt11) as Function2<Composer, Int, Unit>

    internal val lambda_20: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1126018930, false, ComposableSingletonsMainActivityKt13) as Function2<Composer, Int, Unit>

    internal val lambda_21: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(283831609, false, ComposableSingletonsMainActivityKt14) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_22: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-515489496, false, ComposableSingletonsMainActivityKt15) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_23: Function2<Composer, Int, Unit> =
        composableLambdaInstance(2046238341, false, ComposableSingletonsMainActivityKt16) as Function2<Composer, Int, Unit>

    internal val lambda_24: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1803191644, false, ComposableSingletonsMainActivityKt17) as Function2<Composer, Int, Unit>

    internal val lambda_25: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-31917993, false, ComposableSingletonsMainActivityKt18) as Function2<Composer, Int, Unit>

    internal val lambda_26: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-2060232389, false, ComposableSingletonsMainActivityKt19) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_27: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1306841639, false, ComposableSingletonsMainActivityKt20) as Function2<Composer, Int, Unit>

    internal val lambda_28: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-729522074, false, ComposableSingletonsMainActivityKt21) as Function2<Composer, Int, Unit>

    internal val lambda_29: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1079057520, false, ComposableSingletonsMainActivityKt22) as Function2<Composer, Int, Unit>

    internal val lambda_30: Function2<Composer, Int, Unit> =
        composableLambdaInstance(92151151, false, ComposableSingletonsMainActivityKt24) as Function2<Composer, Int, Unit>

    internal val lambda_31: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-222423156, false, ComposableSingletonsMainActivityKt25) as Function2<Composer, Int, Unit>

    internal val lambda_32: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-973972309, false, ComposableSingletonsMainActivityKt26) as Function2<Composer, Int, Unit>

    internal val lambda_33: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1817896681, false, ComposableSingletonsMainActivityKt27) as Function2<Composer, Int, Unit>

    internal val lambda_34: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1076997739, false, ComposableSingletonsMainActivityKt28) as Function2<Composer, Int, Unit>

    internal val lambda_35: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1082870775, false, ComposableSingletonsMainActivityKt29) as Function2<Composer, Int, Unit>

    internal val lambda_36: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1742707538, false, ComposableSingletonsMainActivityKt30) as Function2<Composer, Int, Unit>

    internal val lambda_37: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1745347589, false, ComposableSingletonsMainActivityKt31) as Function2<Composer, Int, Unit>

    internal val lambda_38: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-323581174, false, ComposableSingletonsMainActivityKt32) as Function2<Composer, Int, Unit>

    internal val lambda_39: Function2<Composer, Int, Unit> =
        composableLambdaInstance(204659275, false, ComposableSingletonsMainActivityKt33) as Function2<Composer, Int, Unit>

    internal val lambda_40: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(206146858, false, ComposableSingletonsMainActivityKt35) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_41: Function2<Composer, Int, Unit> =
        composableLambdaInstance(639285759, false, ComposableSingletonsMainActivityKt36) as Function2<Composer, Int, Unit>

    /**
     * LazyItemScope content is meant for a single item of a lazy list. Because this instance is
     * shared, every item that uses it gets the same content. The item index is not available to
     * it.
     */
    internal val lambda_42: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(752115556, false, ComposableSingletonsMainActivityKt37) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * The Boolean is the target state handed in by AnimatedContent. The block can branch only on
     * that value and the AnimatedContentScope receiver.
     */
    internal val lambda_43: Function4<AnimatedContentScope, Boolean, Composer, Int, Unit> =
        composableLambdaInstance(-366636977, false, ComposableSingletonsMainActivityKt38) as Function4<AnimatedContentScope, Boolean, Composer, Int, Unit>

    internal val lambda_44: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-2059565357, false, ComposableSingletonsMainActivityKt39) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_45: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1723633280, false, ComposableSingletonsMainActivityKt40) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_46: Function2<Composer, Int, Unit> =
        composableLambdaInstance(686599353, false, ComposableSingletonsMainActivityKt41) as Function2<Composer, Int, Unit>

    internal val lambda_47: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1850018914, false, ComposableSingletonsMainActivityKt42) as Function2<Composer, Int, Unit>

    internal val lambda_48: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1272775398, false, ComposableSingletonsMainActivityKt43) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_49: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1639800877, false, ComposableSingletonsMainActivityKt44) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_50: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1092272720, false, ComposableSingletonsMainActivityKt46) as Function2<Composer, Int, Unit>

    internal val lambda_51: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1163793469, false, ComposableSingletonsMainActivityKt47) as Function2<Composer, Int, Unit>

    internal val lambda_52: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1278418791, false, ComposableSingletonsMainActivityKt48) as Function2<Composer, Int, Unit>

    internal val lambda_53: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-953838462, false, ComposableSingletonsMainActivityKt49) as Function2<Composer, Int, Unit>

    internal val lambda_54: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1115041799, false, ComposableSingletonsMainActivityKt50) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_55: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(823045943, false, ComposableSingletonsMainActivityKt51) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_56: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1712184706, false, ComposableSingletonsMainActivityKt52) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_57: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1328429250, false, ComposableSingletonsMainActivityKt53) as Function3<RowScope, Composer, Int, Unit>

    /**
     * This is a second LazyItemScope slot with its own key. It keeps its remembered state separate
     * from the instance in lambda_42.
     */
    internal val lambda_58: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-75183611, false, ComposableSingletonsMainActivityKt54) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_59: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1343511544, false, ComposableSingletonsMainActivityKt55) as Function2<Composer, Int, Unit>

    internal val lambda_60: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-951468865, false, ComposableSingletonsMainActivityKt57) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_61: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1664335186, false, ComposableSingletonsMainActivityKt58) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_62: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-530741310, false, ComposableSingletonsMainActivityKt59) as Function2<Composer, Int, Unit>

    internal val lambda_63: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1189807391, false, ComposableSingletonsMainActivityKt60) as Function2<Composer, Int, Unit>

    internal val lambda_64: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1764794859, false, ComposableSingletonsMainActivityKt61) as Function2<Composer, Int, Unit>

    internal val lambda_65: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-2034524126, false, ComposableSingletonsMainActivityKt62) as Function2<Composer, Int, Unit>

    internal val lambda_66: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1114875124, false, ComposableSingletonsMainActivityKt63) as Function2<Composer, Int, Unit>

    internal val lambda_67: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-188120371, false, ComposableSingletonsMainActivityKt64) as Function2<Composer, Int, Unit>

    internal val lambda_68: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1297158581, false, ComposableSingletonsMainActivityKt65) as Function2<Composer, Int, Unit>

    internal val lambda_69: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1288904643, false, ComposableSingletonsMainActivityKt66) as Function2<Composer, Int, Unit>

    /**
     * The String is the target state handed in by AnimatedContent. The block is invoked with
     * whichever String is current or animating out. It should render from that argument alone.
     */
    internal val lambda_70: Function4<AnimatedContentScope, String, Composer, Int, Unit> =
        composableLambdaInstance(916594776, false, ComposableSingletonsMainActivityKt68) as Function4<AnimatedContentScope, String, Composer, Int, Unit>
}
