/*
 * Holds a fixed, read-only list of the 27 Brazilian federative units, each with a numeric id and
 * display name, as BrazilianState values.
 */
package com.pelsavik.simuladoscnh.util

object BrazilianStatesManager {
    /**
     * Each id equals its index in this list, from 0 to 26, so all[id] returns the matching state.
     */
    val all: List<BrazilianState> = listOf(
        BrazilianState(0, "Acre"),
        BrazilianState(1, "Amazonas"),
        BrazilianState(2, "Rondônia"),
        BrazilianState(3, "Roraima"),
        BrazilianState(4, "Pará"),
        BrazilianState(5, "Amapá"),
        BrazilianState(6, "Tocantins"),
        BrazilianState(7, "Maranhão"),
        BrazilianState(8, "Piauí"),
        BrazilianState(9, "Ceará"),
        BrazilianState(10, "Rio Grande do Norte"),
        BrazilianState(11, "Paraíba"),
        BrazilianState(12, "Pernambuco"),
        BrazilianState(13, "Alagoas"),
        BrazilianState(14, "Sergipe"),
        BrazilianState(15, "Bahia"),
        BrazilianState(16, "Mato Grosso"),
        BrazilianState(17, "Goiás"),
        BrazilianState(18, "Mato Grosso do Sul"),
        BrazilianState(19, "Distrito Federal"),
        BrazilianState(20, "Minas Gerais"),
        BrazilianState(21, "Espírito Santo"),
        BrazilianState(22, "Rio de Janeiro"),
        BrazilianState(23, "São Paulo"),
        BrazilianState(24, "Paraná"),
        BrazilianState(25, "Santa Catarina"),
        BrazilianState(26, "Rio Grande do Sul")
    )
}
