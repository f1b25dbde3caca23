/*
 * Casts the command to b.n_2 and passes w.b a runnable holding this task and the message.
 */
package com.vivo.push.task;

final class m extends aa {
   m(com.vivo.push.y command) {
      super(command);
   }

   @Override
   protected final void a(com.vivo.push.y command) {
      com.vivo.push.b.n_2 message = (com.vivo.push.b.n_2)command;
      com.vivo.push.w.b(new n_2(this, message));
   }
}
